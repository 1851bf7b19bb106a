/*
 * Confirms a member's purchase and places the order. The member id comes from a scanned code or a
 * "client_id" extra. The member's coin balance is fetched with an RxJava request, and the seller's
 * discount products are loaded through RequestControl. The cashier enters a total and an
 * undiscounted extra, and calculate derives the part the balance covers and the amount left to
 * pay. amount, discount, limit, nodiscountmoney, balance and benifit are shared between the text
 * watchers, the discount picker, calculate and buildOrder. Confirm stays unclickable until
 * calculate has run. The confirmation dialog then calls buildOrder, and a successful reply (what
 * 0) opens TradingInfoActivity. The discount list reply arrives as what -1.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.DiscountTypeModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.model.TradingInfoModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.CashierInputFilter;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易
 */

public class TransactionActivity extends BaseActivity implements View.OnClickListener, RequestInterface {


    private RelativeLayout layout;

    private TextView discounttype;//优惠类型
    private TextView discountedprice;//优惠金额
    private TextView tvDiscountedAmount;//折后金额

    private TextView tvActual;// 实际付款金额

    private TextView confirm;//确认交易

    private EditText totalamount;//购买总额

    private EditText nodiscount;//未折扣

    private String client_id;
    /**
     * A value of 0 means no discount product has been chosen, and buildOrder refuses to place the
     * order while it stays 0.
     */
    private int product_id = 0;
    private String sj_name;
    private double amount;
    /**
     * Part of the total paid from the member's balance, never more than balance; computed in
     * calculate.
     */
    private double benifit;
    /**
     * Fraction of the discounted total the customer pays in cash, e.g. a ratio of 8 gives 0.8. It
     * stays 0 until a discount is chosen, and the text watchers skip calculate while it is 0.
     */
    private double discount = 0;//折扣
    /**
     * Set from getBalance. If the reply's code is not 1 it stays 0, so calculate caps benifit at 0
     * and the full amount is payable.
     */
    private double balance;//余额
    /**
     * Minimum total before the chosen discount applies; buildOrder rejects smaller totals.
     */
    private double limit = 0;//满X因可用
    /**
     * Added to the payable amount as is, with no discount or balance deduction.
     */
    private double nodiscountmoney = 0;//未折扣金额
    /**
     * Filled by onSuccess for what -1 and offered by ShowDiscountDialog; entries are appended, not
     * replaced.
     */
    private List<DiscountTypeModel> list = new ArrayList<>();

    private int seller_id;
    private int employee_id;
    /**
     * One progress dialog is reused for every request. It is dismissed in onFinish and in
     * getBalance's onComplete.
     */
    private NiceDialog dialog;


    @Override
    public void initTitle() {
        tvTitle.setText("确认交易");
        setLeftBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginModle modle = Utils.getLogininfo(this);
        seller_id = modle.getSj_seller_id();
        sj_name = modle.getSj_name();
        employee_id = modle.getEmployee_id();
        // Runs after seller_id is read from the login info, because the request sends seller_id.
        getDiscountType();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.transaction_layout);
        viewStub.inflate();

        layout = findViewById(R.id.discounttype_layout);

        totalamount = findViewById(R.id.totalamount);
        nodiscount = findViewById(R.id.nodiscount);

        discounttype = findViewById(R.id.discounttype);
        discountedprice = findViewById(R.id.discountedprice);//有优惠
        tvDiscountedAmount = findViewById(R.id.tv_02);

        tvActual = findViewById(R.id.tv_actual);

        confirm = findViewById(R.id.confirm);

        layout.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Confirm is enabled only by calculate, so an order can't be confirmed before a payable
        // amount is shown.
        confirm.setClickable(false);

        InputFilter[] filters = {new CashierInputFilter()};
        totalamount.setFilters(filters);
        nodiscount.setFilters(filters);

        totalamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String total = totalamount.getText().toString().trim();

                // amount is kept in sync with the field on every edit, and an empty field counts
                // as 0. The payable amount is recomputed only once a discount is set.
                if (!TextUtils.isEmpty(total)) {
                    amount = Double.valueOf(total);
                    if (discount > 0) {
                        calculate();
                    }
                } else {
                    amount = 0;
                    if (discount > 0) {
                        calculate();
                    }
                }
            }
        });

        nodiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = nodiscount.getText().toString();
                // The same rule applies as for the total: an empty field resets nodiscountmoney to
                // 0, and recalculation waits for a discount.
                if (!TextUtils.isEmpty(number)) {
                    nodiscountmoney = Double.valueOf(number);
                    if (discount > 0) {
                        calculate();
                    }
                } else {
                    nodiscountmoney = 0;
                    if (discount > 0) {
                        calculate();
                    }
                }
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

        if (parms.containsKey("scan_result")) {
            String result = parms.getString("scan_result");
            // A scan result is split on "-". Part 0 "YYN" marks the app's own code, part 1 is the
            // member id, part 3 the product id ("0" for none), part 4 the ratio, part 5 the limit
            // and part 6 the discount name. Any other text is taken whole as the member id.
            String[] s = result.split("-");
            if ("YYN".equals(s[0])) {
                client_id = s[1];
                // The discount is preset only when more than six parts exist and a product is
                // given. The picker's arrow is then removed and its row made unclickable, so the
                // discount can't be changed.
                if (s.length > 6 && !s[3].equals("0")) {
                    limit = Double.valueOf(s[5]);
                    discounttype.setText(s[6]);
                    discounttype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // A ratio part of "8" gives a discount of 0.8. calculate is not called here;
                    // the total's watcher runs it once an amount is typed, because discount is now
                    // above 0.
                    discount = Double.valueOf(s[4]) / 10;
                    product_id = Integer.valueOf(s[3]);
                    layout.setClickable(false);


                }
            } else {
                client_id = result;
            }

        } else if (parms.containsKey("client_id")) {
            client_id = parms.getString("client_id");
        }

        // Runs after client_id is resolved, because the balance request sends it as "id".
        getBalance();
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.discounttype_layout://选择折扣
                ShowDiscountDialog();
                break;
            case R.id.confirm://确认交易
                showDialog();
                break;
        }
    }

    /**
     * Asks the cashier to confirm. The order is built only from the dialog's confirm button, and
     * the dialog closes after the request is started.
     */
    private void showDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_confirmorder)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buildOrder();
                                dialog.dismiss();
                            }
                        });

                        holder.setText(R.id.tv_benifit, "￥ " + benifit);
                        TextView act = holder.getView(R.id.tv_actual);
                        // Copies the payable text produced by calculate, which starts with "￥".
                        // The first character is drawn at 20dp and the rest at 50dp.
                        String s = tvActual.getText().toString();
                        SpannableString spannableString = new SpannableString(s);
                        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(50, true), 1, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        act.setText(spannableString);
                    }
                }).setWidth(250).show(getSupportFragmentManager());
    }

    /**
     * 获取余额
     */
    private void getBalance() {

        HttpParams params = new HttpParams();
        params.put("id", client_id);

        // Posts the member id. A JSON reply with code 1 carries the coin balance in "data".
        io.reactivex.Observable<Response<String>> observable = OkGo.<String>post("http://api.shop.example/shangjia.php/api/Member/getCoinByMemberId_v2")
                .params(params)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());

        observable.subscribeOn(Schedulers.io()) // 子线程访问网络
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Response<String> response) {
                        if (response != null) {
                            String body = response.body();
                            if (!body.isEmpty()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        balance = jsonObject.getDouble("data");
                                        // A balance of 0 or less ends the screen, because there is
                                        // nothing to deduct from.
                                        if (balance <= 0) {
                                            Utils.showToastShort("余额不足,不能进行交易");
                                            finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        Utils.showToastShort("获取余额失败");

                        // Any network or conversion failure closes the screen after a toast,
                        // because a trade can't proceed without a known balance.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                        // Hides the progress dialog opened in doOnSubscribe.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });


    }


    /**
     * 生成订单
     */
    private void buildOrder() {

        // Re-reads the total instead of trusting amount, so the check sees exactly what is in the
        // field.
        String number = totalamount.getText().toString().trim();

        if (TextUtils.isEmpty(number)) {
            showToast("请输入购买总额");
            return;
        }
        amount = Double.valueOf(number);

        // The checks run in order: an empty total, then the total below limit, then no product.
        // With no product chosen limit is 0, so the product check is the one that fires.
        if (amount < limit) {
            showToast("满" + limit + "元可用");
            return;
        }
        if (product_id == 0) {
            showToast("请选择折扣类型");
            return;
        }

        // The dialog is dismissed in onFinish when the request ends.
        showProgress();

        HttpParams params = new HttpParams();
        params.put("member_id", client_id);
        params.put("seller_id", seller_id);
        params.put("employee_id", employee_id);
        params.put("product_id", product_id);
        params.put("sj_name", sj_name);
        // Amounts are sent as strings from Utils.getNumberFormat. benifit is the balance deduction
        // from the last calculate.
        params.put("sum", Utils.getNumberFormat(amount));
        params.put("benifit", Utils.getNumberFormat(benifit));
        params.put("undiscount", Utils.getNumberFormat(nodiscountmoney));
        // Request code 0 sends the reply to the order branch of onSuccess.
        RequestControl.asynOkgo("http://api.shop.example/shangjia.php/api/Ordersj/buildOrder_v2", params, 0, this);
    }

    private void showProgress() {
        // Creates the shared dialog once and reuses it afterwards. It can't be cancelled, so the
        // user waits for the request.
        if (dialog == null) {
            dialog = new NiceDialog();
        }
        dialog.setLayoutId(R.layout.progress_layout)
                .show(getSupportFragmentManager());
        dialog.setCancelable(false);
    }

    /**
     * 折扣
     */
    public void ShowDiscountDialog() {
        // A total is required first, so calculate has an amount to work with once an item is
        // picked.
        String number = totalamount.getText().toString().trim();

        if (TextUtils.isEmpty(number)) {
            showToast("请输入购买总额");
            return;
        }
        amount = Double.valueOf(number);
        Utils.showListCancleDialog(list, getSupportFragmentManager(), new Utils.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a product sets its limit, id and discount, then recomputes the amounts
                // at once.
                DiscountTypeModel model = list.get(position);
                limit = model.getLimit();
                discounttype.setText(model.getName() + model.getDiscount_ratio() + "折");
                product_id = model.getPid();
                // The cast makes the division floating point, so an integer ratio such as 8 gives
                // 0.8 rather than 0.
                discount = (double) model.getDiscount_ratio() / 10;
                calculate();
            }
        });
    }

    /**
     * 计算优惠金额与实付金额
     */
    private void calculate() {
        // Example: amount 100 and discount 0.8 give 100*0.8=80, then benifit = 100-80 = 20,
        // rounded through getNumberFormat. With a balance of 15 it is capped to 15.
        benifit = (amount) * discount;//优惠金额
        benifit = amount - benifit;
        benifit = Double.valueOf(Utils.getNumberFormat(benifit));
        if (benifit > balance) {
            benifit = balance;
        }

        // The customer pays what the balance does not cover: 100-15 = 85 in the example.
        float pays = (float) (amount - benifit);

        discountedprice.setText("优惠抵用额度  ￥" + benifit);
        discountedprice.setVisibility(View.VISIBLE);

        // The undiscounted extra is added unchanged: 85 + 10 shows "￥95". The "￥" is drawn at 20dp
        // and the digits at 40dp.
        String pay = "￥" + Utils.getNumberFormat(pays + nodiscountmoney);
        SpannableString spannableString = new SpannableString(pay);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 1, pay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvActual.setText(spannableString);
        tvActual.setVisibility(View.VISIBLE);

        tvDiscountedAmount.setVisibility(View.VISIBLE);

        confirm.setClickable(true);
    }

    /**
     * 获取优惠额度
     */
    private void getDiscountType() {

        HttpParams params = new HttpParams();
        params.put("seller_id", seller_id);

        // Request code -1 sends the reply to the discount-list branch of onSuccess.
        RequestControl.asynOkgo("http://api.shop.example/shangjia.php/api/Product/getSellerProduct", params, -1, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int what, String result) {

        // An empty body is treated as a network error for both request codes.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.nonewtworkerror));
            return;
        }
        Gson gson = new Gson();
        if (what == -1) {
            Type type = new TypeToken<ArrayList<DiscountTypeModel>>() {
            }.getType();
            List<DiscountTypeModel> discountTypeModelList = gson.fromJson(result, type);
            // The parsed products are appended to the list the discount picker reads.
            list.addAll(discountTypeModelList);
        } else if (what == 0) {
            TradingInfoModel tradingInfoModel = gson.fromJson(result, TradingInfoModel.class);
            goTradingInfoActivity(tradingInfoModel);
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }


    private void goTradingInfoActivity(TradingInfoModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tradinginfo", model);
        startActivity(TradingInfoActivity.class, bundle);
        // Closing this screen means Back from the trade details does not return to a finished
        // transaction.
        finish();
    }
}
