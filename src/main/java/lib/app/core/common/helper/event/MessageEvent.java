package lib.app.core.common.helper.event;

/**
 * EventBus 消息：code 区分事件，data 为附带数据
 */
public class MessageEvent {
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
