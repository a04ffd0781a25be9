package com.zenvolio.app.util.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's pay result, read from its text {@code resultStatus={9000};result={...};memo={...}}.
 * "9000" is a paid order.
 */
public class PayResult {

    private static final Pattern STATUS = Pattern.compile("resultStatus=\\{(.*?)\\}");

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = STATUS.matcher(rawResult);
        if (matcher.find()) {
            resultStatus = matcher.group(1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
