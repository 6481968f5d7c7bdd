/*
 * Carries one message's numeric type, its type name, the content and a status name. The class has
 * only getters, so its package-private fields must be set from outside it.
 */
package com.ellarel.ydjw.model;

public class MessageDataItem {
    int type;
    String typeName;
    String content;
    String statusName;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getStatusName() {
        return statusName;
    }
}
