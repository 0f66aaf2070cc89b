/*
 * Shows the logged-in user's avatar, nickname, birthday and sex, and lets each be edited. A text
 * edit is shown on screen at once and then sent as a form body through updateData as a PUT for the
 * stored user's id. parseObject reads the reply: on status 0 it stores the returned user through
 * LoginKit; on 3 or 19 it logs out and leaves; on any other status showStored puts the old value
 * back. An avatar is first uploaded as a file, and the returned path then goes through the same
 * update. The bitmap is shown only after that update succeeds.
 */
package com.sollato.py.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.User;
import com.sollato.py.modle.UserModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.login.RegisterActivity;
import com.sollato.py.ui.activity.mine.utils.ActionSheet;
import com.sollato.py.ui.activity.mine.utils.MyDataPickerView;
import com.sollato.py.ui.activity.mine.utils.MyDialog_nick;
import com.sollato.py.ui.activity.mine.utils.UploadHeaderKit;
import com.sollato.py.ui.widget.CircleImageView;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cached user from LoginKit, reloaded in initView and on every click. LoginKit is only updated
     * after a successful reply, so this copy still holds the value from before the current edit,
     * and showStored uses it as the rollback source.
     */
    private User user;
    /**
     * Built lazily on the first birthday tap and reused after that; initData resets it to the
     * stored birthday each time it opens.
     */
    private MyDataPickerView pickerView;
    private TextView tv_nick;
    private TextView tv_birthday;
    private TextView tv_sex;
    private CircleImageView myHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        hideActionBar();
        initView();
    }

    private void initView() {
        myHead = (CircleImageView) this.findViewById(R.id.myHead);
        tv_nick = (TextView) this.findViewById(R.id.tv_nick);
        tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
        tv_sex = (TextView) this.findViewById(R.id.tv_sex);

        user = LoginKit.getUser(this.getBaseContext());
        // A null user means nobody is logged in: the login flag is cleared, a toast is shown, and
        // the screen is left.
        if (user != null) {
            if (user.getHeadImg() != null && !(user.getHeadImg().isEmpty())) {
                Utils.loadImageByGlide(this,user.getHeadImg(),myHead);
            } else {
                myHead.setImageResource(R.mipmap.placeholder);
            }
            String nickName = user.getNickName();
            if (nickName == null || nickName.isEmpty()) {
                tv_nick.setText("请设置");
            } else {
                tv_nick.setText(nickName);
            }

            String birthday = user.getBirthday();
            if (birthday == null || birthday.isEmpty()) {
                tv_birthday.setText("请设置");
            } else {
                tv_birthday.setText(birthday);
            }

            String sex = user.getSex();
            if (sex == null || sex.isEmpty()) {
                tv_sex.setText("请设置");
            } else {
                // Sex may be stored either as the code "0" or as the label "男" for male; any other
                // non-empty value, such as "1", shows as "女".
                tv_sex.setText(sex.equals("0") || sex.equals("男") ? "男" : "女");
            }
        } else {
            LoginKit.setLogin(this.getBaseContext(), false);
            ToastUtil.show("未登录");
            AccountSettingActivity.this.onBackPressed();
        }
    }

    public void onClick(View v) {
        // Reloaded so the dialogs and the change checks compare against the latest stored values,
        // including any from an earlier successful update.
        user = LoginKit.getUser(this.getBaseContext());
        switch (v.getId()) {
            case R.id.backBtn:
                AccountSettingActivity.this.onBackPressed();
                break;
            case R.id.v_head:
                headClick();
                break;
            case R.id.v_nick:
                nickNameClick();
                break;
            case R.id.v_birthday:
                pickerViewClick();
                break;
            case R.id.v_sex:
                sexClick();
                break;
            case R.id.v_address:
                Utils.startActivity(this, AddressManagerActivity.class, null);
                break;
            case R.id.v_safe:
                Bundle bundle = new Bundle();
                bundle.putString(RegisterActivity.ACTIVITYTYPE, "CHANGE");
                Utils.startActivity(this, RegisterActivity.class, bundle);
                break;
            case R.id.my_date_view:
                // Tapping the date view area dismisses the picker if one has been built.
                if (pickerView != null) {
                    pickerView.dismiss();
                }
                break;
            case R.id.dp_cancelBtn:
                pickerView.dismiss();
                break;
            default:
                break;
        }
    }

    //修改头像
    private void headClick() {
        UploadHeaderKit.openUploadDialog(this);
    }

    //修改昵称
    private void nickNameClick() {
        MyDialog_nick dialog_nick = new MyDialog_nick(this, "编辑昵称", user.getNickName(), new MyDialog_nick.OnCustomDialogListener() {
            @Override
            public void back(String name) {
                // A request is sent only when the name changed; confirming the same nickname does
                // nothing.
                if (!name.equals(user.getNickName())) {
                    updateName(name);
                }
            }
        });
        dialog_nick.show();
    }

    //修改生日
    private void pickerViewClick() {
        // Switches the activity theme to the action-sheet style before the picker is built and
        // shown.
        setTheme(R.style.ActionSheetStyleIOS7);
        if (pickerView == null) {
            pickerView = new MyDataPickerView(this, new MyDataPickerView.OnCustomPickerListener() {
                @Override
                public void commit(String birthday) {
                    tv_birthday.setText(birthday);
                    // The new date appears at once; if the request fails, showStored restores the
                    // stored birthday.
                    updateBirthday(birthday);
                }
            });
        }
        pickerView.initData(user.getBirthday());
        pickerView.show();
    }

    //性别管理
    private void sexClick() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("男", "女");
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // Position 0 maps to "男" and sends "0"; position 1 maps to "女" and sends "1".
                String sex = itemPosition == 0 ? "男" : "女";
                tv_sex.setText(sex);    //先改变TextView显示结果 再去网络请求
                if (!sex.equals(user.getSex()))
                    updateSex("" + itemPosition);
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * 选择头像图片后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to UploadHeaderKit; onSuccess receives the chosen image
        // as a bitmap and as a file for upload.
        UploadHeaderKit.onActivityResult(requestCode, resultCode, data, this, new UploadHeaderKit.UploadCallBack() {
            @Override
            public void onSuccess(final Bitmap mBitmap, File file) {
                String uploadUrl = "https://api.shop.example/qiniu/uploadfile";
                Log.e("Upload URL", uploadUrl);
                OkHttpUtils.post()
                        .url(uploadUrl)
                        .addFile("up", "file.png", file)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("onError", e.toString());
                                ToastUtil.show("上传失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("onResponse", response);
                                //取path
                                Map<String, String> result = JSON.parseObject(response, Map.class);
                                // String.valueOf lets statusCode match "200" whether the JSON
                                // holds it as a number or as a string; the returned path then
                                // becomes the new headImg.
                                if (String.valueOf(result.get("statusCode")).equals("200")) {
                                    //设置头像
                                    updateHead(result.get("path"), mBitmap);
                                } else {
                                    ToastUtil.show("上传失败");
                                }
                            }
                        });

            }
        });
    }

    /**
     * The bitmap is carried through to parseObject so the avatar changes on screen only after the
     * profile update succeeds.
     */
    private void updateHead(String path, Bitmap mBitmap) {
        //keyValuePair
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("headImg", path);

        RequestBody formBody = formBuilder.build();
        updateData(formBody, "headImg", mBitmap);
    }

    private void updateName(String name) {
        // The label is updated before the request, and showStored reverts it on failure.
        tv_nick.setText(name);
        //keyValuePair
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("nickName", name);
        RequestBody formBody = formBuilder.build();
        updateData(formBody, "nickName", null);
    }

    private void updateSex(String sex) {
        //keyValuePair
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The value is the picked position as a string, "0" or "1", not the label.
        formBuilder.add("sex", sex);
        RequestBody formBody = formBuilder.build();
        updateData(formBody, "sex", null);
    }

    private void updateBirthday(String birthday) {
        //keyValuePair
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("birthday", birthday);
        RequestBody formBody = formBuilder.build();
        updateData(formBody, "birthday", null);
    }

    /**
     * The type argument names the field that was sent; it picks what showStored rolls back and
     * whether parseObject applies the bitmap.
     */
    private void updateData(RequestBody formBody, final String type, final Bitmap mBitmap) {
        OkHttpUtils.put()
                .url("https://api.shop.example/customer/" + LoginKit.getUser(this).getId())
                .requestBody(formBody)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure restores the edited field from the cached user before
                        // the toast.
                        showStored(type);
                        ToastUtil.show("修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        parseObject(response, type, mBitmap);
                    }
                });
    }

    /** Resets the TextView of the field named by type to the stored user's value. */
    private void showStored(String type) {
        // There is no headImg branch because the avatar is never changed before success, so
        // nothing needs restoring.
        if (type.equals("nickName")) {
            tv_nick.setText(user.getNickName());
        } else if (type.equals("sex")) {
            String sex = user.getSex();
            tv_sex.setText(sex == null || sex.isEmpty() ? "请设置" : sex.equals("0") || sex.equals("男") ? "男" : "女");
        } else if (type.equals("birthday")) {
            tv_birthday.setText(user.getBirthday());
        }
    }

    private void parseObject(String response, String type, Bitmap mBitmap) {
        // UserModel carries the server message, a status code, and the updated user.
        UserModel data = JSON.parseObject(response, UserModel.class);
        if (data != null) {
            // The server message is shown for every status, success or not.
            ToastUtil.show(data.getMsg());
            if (data.getStatus() == 0) {
                // Storing the returned user means the next LoginKit.getUser, for example on the
                // next click, sees the new value.
                LoginKit.setUser(this.getBaseContext(), data.getData());
                if (type.equals("headImg")) {
                    myHead.setImageBitmap(mBitmap);
                }
            } else {
                // Statuses 3 and 19 log the user out and close the screen, leaving the edited text
                // as it was.
                if (data.getStatus() == 3 || data.getStatus() == 19) {
                    LoginKit.logoutUser(this.getBaseContext());
                    AccountSettingActivity.this.onBackPressed();
                } else {
                    // For other statuses the field is rolled back, as on a network error.
                    showStored(type);
                }
            }

        } else {
            // When the reply does not parse into a UserModel, only a toast is shown and the edited
            // field keeps its new text.
            ToastUtil.show("操作失败");
        }
    }
}
