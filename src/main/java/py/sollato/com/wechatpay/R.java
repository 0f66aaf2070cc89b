package py.sollato.com.wechatpay;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070022;
    }
    public static final class layout {
        public static final int pay_result=0x7f0400af;
    }
}
