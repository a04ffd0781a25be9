package com.zenvolio.core.step.utils;

/**
 * Implemented by the UI side to receive step count updates.
 */
public interface UpdateUiCallBack {

    /**
     * 更新UI操作，刷新步数
     * @param stepCount 需要更新的步数
     */
    void updateUi(int stepCount);

}
