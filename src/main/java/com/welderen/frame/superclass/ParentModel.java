package com.welderen.frame.superclass;

/**
 * Model 层类模版
 */
public class ParentModel {

    /**
     * 检验字符串是否可用，不可用则设置默认值
     *
     * @param string  需要检测的字符串
     * @param defaultValue 默认值
     * @return 可用字符串
     */
    protected String checkString(String string, String defaultValue) {
        // Only null or "" gives the default. Whitespace-only strings are kept.
        return string == null || string.equals("") ? defaultValue : string;
    }
}
