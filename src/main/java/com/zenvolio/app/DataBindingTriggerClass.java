package com.zenvolio.app;

/**需要编译项目，内部会生成DataBinding类
 * DataBinding trigger class.
 */
public class DataBindingTriggerClass {}
