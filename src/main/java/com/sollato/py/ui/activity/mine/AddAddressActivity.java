/*
 * Lets the user add a new delivery address or edit one passed in the intent, then sends it to the
 * server. Province, city and county are set only through a three-level picker whose data loads on
 * demand: provinces once, then the cities of one province, then the counties of one city. The
 * picker is shown when that chain ends, and turning the first two wheels reloads the levels below.
 * The chosen names and ids live in fields that save() reads after validating the form; it updates
 * with PUT when an address was passed in and creates with POST otherwise.
 */
package com.sollato.py.ui.activity.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.CityModel;
import com.sollato.py.modle.CountryModel;
import com.sollato.py.modle.ProvinceModel;
import com.sollato.py.pickerview.OptionsPickerView;
import com.sollato.py.pickerview.listener.OnItemSelectedListener;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.ProvinceCityBean.CityBean;
import com.sollato.py.ui.activity.mine.ProvinceCityBean.ContriesBean;
import com.sollato.py.ui.activity.mine.ProvinceCityBean.ProvinceBean;
import com.sollato.py.util.ThirdLoginUtils;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the AddressModel to edit; when it is absent the page works in add mode.
     */
    public static final String ADDRESS = "ADDRESS";
    /**
     * Intent extra key for the page title; when it is absent a fixed default title is shown.
     */
    public static final String TITLE = "TITLE";
    /**
     * Holds the form's starting values and, in save(), the values sent to the server; initData
     * never leaves it null.
     */
    private AddressModel addressModel;
    /**
     * Cities of the province most recently loaded by cityList; the second wheel's listener indexes
     * it with the new position to choose which city's counties to load.
     */
    private ArrayList<CityBean> cityBeans;

    private TextView title_tv;
    private EditText  et_name, et_phone, et_idCard, et_add_pro, et_address;

    /**
     * Every province from the one successful province load; this is the first wheel's data and the
     * list options1 indexes into. When it is empty, the next picker tap loads it again.
     */
    private ArrayList<ProvinceBean> provinces = new ArrayList<>();
    /**
     * Holds at most one inner list, the cities of the last loaded province, so the second wheel
     * always shows that one province's cities; each city load replaces it.
     */
    private ArrayList<ArrayList<CityBean>> cities = new ArrayList<>();
    /**
     * Holds at most one list containing one list, the counties of the last loaded city, matching
     * the single-entry shape of cities; each county load replaces it.
     */
    private ArrayList<ArrayList<ArrayList<ContriesBean>>> countries = new ArrayList<>();
    /**
     * The same list the provinces were appended from; the first wheel's listener reads the newly
     * selected province from it.
     */
    private List<ProvinceBean> provinceBeans;
    private OnItemSelectedListener wheelListener_option1;
    private OnItemSelectedListener wheelListener_option2;

    /**
     * Chosen names and ids that save() sends. They start empty in add mode and copy the passed
     * address in edit mode. They change only when the user confirms the picker, so an edit that
     * skips the picker resends the old region.
     */
    private String provinceId = "", cityId = "", countryId = "", province = "", city = "", country = "";

    OptionsPickerView pvOptions = null;
    /**
     * Wheel positions restored by setSelectOptions after each reload, so the picker reopens on the
     * province and city the user last turned to.
     */
    private int selectProvinIndex = 0;
    private int selectCityIndex = 0;
    /**
     * Set only in initData, when an address was passed in; save() then uses PUT with the id
     * instead of POST.
     */
    private Boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addadress);
        // initData must run first, because initView reads addressModel and the region fields that
        // initData sets.
        initData();
        initView();
    }

    private void initData() {
        addressModel = (AddressModel) getIntent().getSerializableExtra(AddAddressActivity.ADDRESS);
        // A blank model is built from empty strings so initView can call setText and isEmpty() on
        // its getters without null checks.
        if (addressModel == null) {
            addressModel = new AddressModel();
            addressModel.setIsDef("false");
            addressModel.setPersonName("");
            addressModel.setTel("");
            addressModel.setIdCard("");
            addressModel.setProvince("");
            addressModel.setCity("");
            addressModel.setCounty("");
            addressModel.setAddress("");
        } else {
            // Region names and ids are copied here so saving without opening the picker keeps the
            // stored region.
            isUpdate = true;
            provinceId = addressModel.getProvinceId();
            cityId = addressModel.getCityId();
            countryId = addressModel.getCountyId();
            province = addressModel.getProvince();
            city = addressModel.getCity();
            country = addressModel.getCounty();
        }

        title_tv = (TextView) findViewById(R.id.add_title);
        String title = getIntent().getStringExtra(AddAddressActivity.TITLE);
        // A missing TITLE extra falls back to the built-in default title.
        title_tv.setText(title == null ? "新增地址" : title);
    }

    private void initView() {
        hideActionBar();
        et_name = (EditText) findViewById(R.id.add_name);
        et_phone = (EditText) findViewById(R.id.add_phone);
        et_idCard = (EditText) findViewById(R.id.add_idCard);
        et_add_pro = (EditText) findViewById(R.id.add_et_pro);
        et_address = (EditText) findViewById(R.id.add_address);

        et_name.setText(addressModel.getPersonName());
        et_phone.setText(addressModel.getTel());
        et_idCard.setText(addressModel.getIdCard());
        // In add mode the province is the empty string set in initData, so the region box stays
        // blank; otherwise it shows the three names separated by spaces, e.g. "A B C".
        if (addressModel.getProvince().isEmpty()) {
            et_add_pro.setText("");
        } else {
            et_add_pro.setText(addressModel.getProvince() + " " + addressModel.getCity() + " " + addressModel.getCounty());
        }
        et_address.setText(addressModel.getAddress());

        // The picker is built once here; its wheel data is set later, when a city or county load
        // finishes.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView<>(this);
//			省市区选项
        }
//        option1 切换监听
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new province resets the city position to 0 and then fetches its cities; that
                // load fetches the first city's counties and shows the picker again with the new
                // lists.
                selectProvinIndex = index;
                selectCityIndex = 0;

                if (cities != null) {
                    ProvinceBean bean = provinceBeans.get(selectProvinIndex);
                    cityList(bean);
                }
            }
        };
//        option2 切换监听
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Loads the counties of the city now under the second wheel; the province position
                // is kept, and the picker is shown again once the counties arrive.
                selectCityIndex = index;

                if (countries != null) {
                    CityBean cityBean = cityBeans.get(selectCityIndex);
                    countryList(cityBean);
                }
            }
        };

        pvOptions.setTitle("");
        // Runs when the user confirms the picker. options1 indexes provinces, while option2 and
        // options3 index the single city list and the single county list, because cities and
        // countries each hold one entry. Example: positions 2, 1, 0 take provinces[2],
        // cities[0][1] and countries[0][0][0].
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                ProvinceBean provinceBean = provinces.get(options1);
                province = provinceBean.getName();
                provinceId = provinceBean.getId();
                // If no cities are loaded for the province, city and county are blanked, so the
                // box shows the province name followed by two spaces.
                if (cities.size() > 0 && cities.get(0).size() > 0) {
                    CityBean comCity = cities.get(0).get(option2);
                    city = comCity.getName();
                    cityId = comCity.getId();

                    ContriesBean coutryBean = countries.get(0).get(0).get(options3);
                    country = coutryBean.getName();
                    countryId = coutryBean.getId();
                } else {
                    city = country = "";
                    cityId = countryId = "";
                }
                // Only the displayed text and the fields change here; nothing is sent until
                // save().
                et_add_pro.setText(province + " " + city + " " + country);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before each click is handled, so it does not cover the picker or
        // the contacts screen.
        ThirdLoginUtils.hideKeyBorde(AddAddressActivity.this);
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;

            case R.id.add_read:
                readContacts();
                break;

            case R.id.add_btn_pro:
                showPickerView();
                break;

            case R.id.save_btn:
                save();
                break;
        }
    }

    private void readContacts() {
        // Opens the system contact picker; onActivityResult handles the result and checks only the
        // result code.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    private void showPickerView() {// 弹出选择器
        // A failed load shows nothing. provinces stays empty, or is emptied when the cities or
        // counties of a picker not yet shown fail, and the next tap sends the request again.
        if (provinces.size() == 0) {
            String url = "https://mm.shopapp.example/province";
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    ProvinceModel provinceModel = JSON.parseObject(response, ProvinceModel.class);
                    if (provinceModel != null && provinceModel.getData() != null) {
                        // Provinces are appended here, and emptied only by a failed city or county
                        // load. This only runs while the list is empty, so entries are not duplicated.
                        provinces.addAll(provinceModel.getData());
                        if (provinceModel.getData().size() > 0) {
                            provinceBeans = provinceModel.getData();
                            // Only the first province's cities are fetched up front, matching the
                            // default wheel positions; the last load in the chain shows the
                            // picker, not this callback.
                            ProvinceBean mbean = provinceModel.getData().get(0);//原始 item(0)
                            cityList(mbean);
                        }
                    }
                }
            });
        } else {
            pvOptions.show();
        }
    }

    private void cityList(ProvinceBean temBean) {
        String url = "https://mm.shopapp.example/city";
        // pid carries the province id, and a successful response replaces the whole city level.
        OkHttpUtils.get().url(url).addParams("pid", temBean.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // While the picker is visible, the provinces are kept and the wheels keep their
                // earlier lists.
                if (!pvOptions.isShowing()) {
                    provinces.clear();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CityModel cityModel = JSON.parseObject(response, CityModel.class);
                if (cityModel != null && cityModel.getData() != null) {
                    // Cleared and refilled with a single list, so cities.get(0) always holds the
                    // current province's cities.
                    cities.clear();
                    cities.add(cityModel.getData());

                    if (cityModel.getData().size() > 0) {
                        cityBeans = cityModel.getData();
                        CityBean cityBean = cityModel.getData().get(0);//原始 item(0)
                        // The picker is shown only after the first city's counties arrive.
                        countryList(cityBean);

                    } else {
                        // A province with no cities has no counties either, so the picker is shown
                        // here with two empty lower wheels; the province position is restored and
                        // the others reset to 0.
                        countries.clear();
                        pvOptions.setPicker(provinces, cities, countries, true);
                        pvOptions.setSelectOptions(selectProvinIndex, 0, 0);
                        pvOptions.setCyclic(false, false, false);
                        // The wheel listeners are attached again after each setPicker call, just
                        // before the picker is shown.
                        pvOptions.wheelOptions.wv_option1.setOnItemSelectedListener(wheelListener_option1);
                        pvOptions.wheelOptions.wv_option2.setOnItemSelectedListener(wheelListener_option2);
                        pvOptions.show();
                    }
                }
            }
        });
    }

    private void countryList(CityBean bean) {
        String url = "https://mm.shopapp.example/county";
        // pid carries the id of the city whose counties are wanted.
        OkHttpUtils.get().url(url).addParams("pid", bean.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!pvOptions.isShowing()) {
                    provinces.clear();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CountryModel countryModel = JSON.parseObject(response, CountryModel.class);
                if (countryModel != null && countryModel.getData() != null) {
                    countries.clear();
                    // Wraps the counties in one list inside another, giving the three-level shape
                    // setPicker takes with a single city list and a single county list.
                    ArrayList<ArrayList<ContriesBean>> temArrList = new ArrayList<>();
                    temArrList.add(countryModel.getData());
                    countries.add(temArrList);

                    pvOptions.setPicker(provinces, cities, countries, true);
                    // Restores the province and city positions the user turned to; the county
                    // wheel starts at its first entry.
                    pvOptions.setSelectOptions(selectProvinIndex, selectCityIndex, 0);
                    pvOptions.setCyclic(false, false, false);

                    pvOptions.wheelOptions.wv_option1.setOnItemSelectedListener(wheelListener_option1);
                    pvOptions.wheelOptions.wv_option2.setOnItemSelectedListener(wheelListener_option2);

                    pvOptions.show();
                }
            }
        });
    }

    private void save() {
        // The checks run in this order and stop at the first failure with a toast; only the phone
        // number and ID card get format checks beyond being non-empty.
        if (et_name.getText().toString().isEmpty()) {
            ToastUtil.show("请输入收货人姓名");
            return;
        }

        if (et_phone.getText().toString().isEmpty()) {
            ToastUtil.show("请输入手机号码");
            return;
        }

        if (!ThirdLoginUtils.isPhoneNumberValid(et_phone.getText().toString())) {
            ToastUtil.show("手机号码不合法");
            return;
        }

        if (et_idCard.getText().toString().isEmpty()) {
            ToastUtil.show("请输入身份证号码");
            return;
        }

        if (!ThirdLoginUtils.personIdValidation(et_idCard.getText().toString())) {
            ToastUtil.show("身份证号码不合法");
            return;
        }

        // Only initView and the picker fill the region box, so a non-empty box means a region was
        // set.
        if (et_add_pro.getText().toString().isEmpty()) {
            ToastUtil.show("请选择省市区");
            return;
        }

        if (et_address.getText().toString().isEmpty()) {
            ToastUtil.show("请输入详细地址");
            return;
        }

        //上传信息
        addressModel.setPersonName(et_name.getText().toString());
        addressModel.setTel(et_phone.getText().toString());
        addressModel.setIdCard(et_idCard.getText().toString());
        addressModel.setProvince(province);
        addressModel.setProvinceId(provinceId);
        addressModel.setCity(city);
        addressModel.setCityId(cityId);
        addressModel.setCounty(country);
        addressModel.setCountyId(countryId);
        addressModel.setAddress(et_address.getText().toString());

        if (isUpdate) {
            // Edit mode sends the address id in a form body with PUT; add mode below sends the
            // same fields without an id as POST parameters.
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("id", addressModel.getId())
                    .add("personName", addressModel.getPersonName())
                    .add("tel", addressModel.getTel())
                    .add("idCard", addressModel.getIdCard())
                    .add("provinceId", addressModel.getProvinceId())
                    .add("province", addressModel.getProvince())
                    .add("cityId", addressModel.getCityId())
                    .add("city", addressModel.getCity())
                    .add("countyId", addressModel.getCountyId())
                    .add("county", addressModel.getCounty())
                    .add("address", addressModel.getAddress());
            RequestBody body = builder.build();

            String url = "https://mm.shopapp.example/address";
            OkHttpUtils.put().url(url).requestBody(body).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure shows a generic failure toast and keeps the form as it is.
                    ToastUtil.show("操作失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    parseObject(response);
                }
            });
        } else {
            String url = "https://mm.shopapp.example/address";
            OkHttpUtils.post().url(url)
                    .addParams("personName", addressModel.getPersonName())
                    .addParams("tel", addressModel.getTel())
                    .addParams("idCard", addressModel.getIdCard())
                    .addParams("provinceId", addressModel.getProvinceId())
                    .addParams("province", addressModel.getProvince())
                    .addParams("cityId", addressModel.getCityId())
                    .addParams("city", addressModel.getCity())
                    .addParams("countyId", addressModel.getCountyId())
                    .addParams("county", addressModel.getCounty())
                    .addParams("address", addressModel.getAddress())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("操作失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    parseObject(response);
                }
            });
        }
    }

    private void parseObject(String response) {
        // Status 0 shows the server's message and closes the page; any other status shows the
        // message and keeps the form, and a body that parses to null shows nothing.
        BaseModel base = JSON.parseObject(response, BaseModel.class);
        if (base == null || base.getStatus() != 0) {
            if (base != null) {
                ToastUtil.show(base.getMsg());
            }
            return;
        }
        ToastUtil.show(base.getMsg());
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without changing the form.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // An empty result shows a failure toast; a contact with no phone rows leaves both
            // fields unchanged.
            if (cursor.getCount() > 0) {
                String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Looks up phone rows for the chosen contact. Only the first row is used; Phone.NUMBER
                // is the column that holds the phone number.
                Cursor phoneC = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phoneC != null && phoneC.moveToNext()) {
                    String userNumber = phoneC.getString(phoneC.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The name and number are filled together, and only when a phone row exists;
                    // spaces are removed from the number, so "555 123 4567" becomes "5551234567".
                    et_name.setText(userName);
                    et_phone.setText(userNumber.replaceAll(" ", ""));
                }
                if (phoneC != null) {
                    phoneC.close();
                }
            } else {
                ToastUtil.show("读取失败");
            }
        }
    }
}
