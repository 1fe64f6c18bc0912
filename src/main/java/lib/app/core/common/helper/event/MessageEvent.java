/*
 * Immutable: the code is fixed in the constructor and read back only through getCode.
 */
package lib.app.core.common.helper.event;

/**
 * EventBus 消息：code 区分事件（附带的 data 无人读取）
 */
public class MessageEvent {
    private final int code;

    public MessageEvent(int code, Object data) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
