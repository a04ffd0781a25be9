package com.zenvolio.core.step.bean;

/**
 * One day's steps: the day as "yyyy-MM-dd" and the count, as text.
 */
public class StepData {

    private String today;
    private String step;

    public StepData(String today, String step) {
        this.today = today;
        this.step = step;
    }

    public String getToday() {
        return today;
    }

    public String getStep() {
        return step;
    }
}
