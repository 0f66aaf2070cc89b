/*
 * Shows the outcome of a payment, chosen by the "resultType" string extra: "successful" gets the
 * success image and texts with a continue-shopping left button, and any other value gets the
 * failure image and texts with a pay-again left button. initView binds the views before init reads
 * the extra, and onClick reuses the stored resultType to decide where the left button leads.
 */
package com.sollato.py.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener{

    private Button backButton;

    private ImageView titileBackImg;

    private TextView titileName;

    private ImageView payStateImg;

    private TextView payStateTextView;
    private TextView payTipTextView;

    private Button leftButton;

    private Button rightButton;

    private String resultType;

    /**
     * Put in the "from" extra of the intent that returns to MainActivity when the user continues
     * shopping after a success.
     */
    public static String CONTINUE_SHOPPING = "continue_shopping";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_result);

        initView();

        // init must run after initView because it writes into the views that initView looks up.
        init();
    }

    private void initView(){
        hideActionBar();

        backButton = (Button) findViewById(R.id.titile_back_button);
        // Both title back controls are hidden, and with the empty onBackPressed this leaves the
        // two bottom buttons as the only ways off this screen.
        backButton.setVisibility(View.INVISIBLE);

        titileBackImg = (ImageView) findViewById(R.id.titile_back_img);
        titileBackImg.setVisibility(View.INVISIBLE);

        titileName = (TextView) findViewById(R.id.titile_name);
        titileName.setText("支付结果");

        payStateImg = (ImageView)findViewById(R.id.pay_state_img);
        payStateTextView = (TextView) findViewById(R.id.pay_state_text);
        payTipTextView = (TextView) findViewById(R.id.pay_tip_text);

        leftButton = (Button)findViewById(R.id.pay_result_left_button);
        leftButton.setOnClickListener(this);

        rightButton = (Button)findViewById(R.id.pay_result_right_button);
        rightButton.setOnClickListener(this);
    }

    private void init(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            resultType = bundle.getString("resultType");
            // Only the exact string "successful" counts as success; PayWayActivity sends
            // "successful" or "failure", so any other value falls to the failure layout.
            if (resultType.equals("successful")){
                payStateImg.setImageResource(R.mipmap.pay_success);
                payStateTextView.setText("支付成功");
                payTipTextView.setText("我们将尽快安排买手购买以及发货，请买家保持手机通讯畅通，以便快递能第一时间联系到您");
                leftButton.setText("继续购物");
            }else {
                payStateImg.setImageResource(R.mipmap.pay_fail);
                payStateTextView.setText("支付失败");
                payTipTextView.setText("订单会为您保留12个小时（从下单时算起）, 之后如果还未付款，系统将自动取消订单");
                leftButton.setText("重新支付");
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_result_left_button){
            if (resultType.equals("successful")){
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("from",CONTINUE_SHOPPING);
                // CLEAR_TOP with SINGLE_TOP: if a MainActivity is already in the task, every
                // activity above it is finished and that instance gets this intent through
                // onNewIntent instead of a new one being created; finish() then removes this
                // screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }else {
                // After a failure the pay-again button only closes this screen, returning to the
                // screen below it in the back stack.
                finish();
            }
        }else if (v.getId() == R.id.pay_result_right_button){
            // The right button opens the order list whatever the result was.
            Intent intent = new Intent(this,MyOrdersActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

}
