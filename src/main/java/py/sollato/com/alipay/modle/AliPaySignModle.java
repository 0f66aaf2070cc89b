/*
 * A server answer with a status code and data. AliPayMain passes data to PayTask as the order
 * string.
 */
package py.sollato.com.alipay.modle;

public class AliPaySignModle {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
