/*
 * Term statuses with the numeric codes 0 to 3, stored in tables as the decimal string of the code.
 */
package kd.bos.enums;

/**
 * 术语状态，表中以 String.valueOf(code) 存储
 */
public enum TermStatusEnum {
    DEFAULT(0), PENDING_REPLACE(1), PARTIAL_REPLACED(2), REPLACED(3);

    private final int code;

    TermStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
