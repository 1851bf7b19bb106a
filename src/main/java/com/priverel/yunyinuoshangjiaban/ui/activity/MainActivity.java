/*
 * Hosts the merchant home screen: a drawer holding the user's name, avatar and menu, plus a
 * content area showing a boss or employee fragment picked from the stored login role. On creation
 * it binds views, places the fragment, configures a Baidu location client, and fires the news, ads
 * and version requests. Each resume redraws the drawer header, asks for the balance and rechecks
 * permissions, and that check starts a location request. All network replies come back through
 * onSuccess and are routed by request code: -1 for ads, 0 for news, 1 for version, BALANCE for the
 * balance. The first location fix is saved to preferences, and the client is then stopped.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseFragment;
import com.priverel.yunyinuoshangjiaban.base.MyApplication;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.model.AdsModel;
import com.priverel.yunyinuoshangjiaban.model.AppInfoModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.ui.fragment.BossFragment;
import com.priverel.yunyinuoshangjiaban.ui.fragment.EmplyeeFragment;
import com.priverel.yunyinuoshangjiaban.utils.IPermission;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.CircleImageView;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.utils.AppUpdateUtils;

import flyn.Eyes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements DrawerLayout.DrawerListener, RequestInterface {

    @BindView(R.id.iv_left)
    ImageView ivLeft;          //侧边栏图标
    @BindView(R.id.tv_title)
    TextView tvTitle;          //标题
    @BindView(R.id.iv_right)
    ImageView ivRight;         //右边图标
    @BindView(R.id.design_navigation)
    NavigationView designNavigation;      //侧边栏
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;              //点击侧边栏出现
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;            //页面主体
    @BindView(R.id.right_layout)
    FrameLayout rightLayout;             //链接到新闻列表
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;                //主页面布局
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;            //整个页面的父控件

    /**
     * Set only by onDrawerOpened and onDrawerClosed, so the title-bar button in onViewClicked
     * knows whether to close or open the drawer.
     */
    private boolean isopenDrawer;             //侧边栏是否打开
    private CircleImageView ivAvatar;         //头像
    private TextView tvUserName;              //用戶名
    private TextView tvUserPhone;             //用戶電話
    /**
     * Login info read in initview; its role decides which fragment is shown, whether drawer menu
     * item 0 is hidden, and whether a balance reply is displayed.
     */
    private LoginModle modle;                   //用戶信息

    private IPermission iPermission;           //动态申请权限

    /**
     * Checked as a group on every resume; a single denied entry makes IPermission request the
     * whole set.
     */
    private static String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The fragment placed in contentLayout; it stays null when the role is neither 1 nor 2, and
     * onSuccess then drops news and ads replies.
     */
    private Fragment fragment;
    /**
     * Set only when the avatar decodes from a local file; onDestroy recycles it if it is still
     * live.
     */
    private Bitmap avatarBm;
    private View headView;
    private LocationClient mLocationClient = null;
    private MyLocationListener listener = new MyLocationListener();
    private double latitude;
    private double longitude;
    /**
     * Request code for the balance call, matched in onSuccess; 5 keeps it distinct from the codes
     * -1, 0 and 1 used by the other requests.
     */
    public static final int BALANCE = 0x05;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawerlayout);
        ButterKnife.bind(this);
        initview();
        Eyes.translucentStatusBar(this);
        MyApplication.addActivity(this);
        initBaidusdk();
        loadNews();
        loadAds();
        checkVersion();
    }

    private void initBaidusdk() {
        // Built on the application instance rather than on this activity.
        mLocationClient = new LocationClient(MyApplication.getInstance());
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        // A 1000 ms span asks for repeated fixes, but MyLocationListener stops the client after
        // the first one, so each start yields a single stored location.
        int span = 1000;
        option.setScanSpan(span);//连续定位请求的间隔

        option.setOpenGps(true);//设置使用gps

        option.setLocationNotify(true);//gps有效时输出GPS结果

        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程

        option.setIsNeedAddress(true);//需要地址信息

        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期

        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }


    private void initview() {
        ivLeft.setImageResource(R.mipmap.personalcenter);
        ivRight.setImageResource(R.mipmap.information);
        ivRight.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        drawerlayout.setDrawerListener(this);
        designNavigation.setItemIconTintList(null);
        // Must be loaded before initdrawerView, which reads the role from it.
        modle = Utils.getLogininfo(this);
        initdrawerView();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Role 1 gets BossFragment and role 2 gets EmplyeeFragment; any other value commits an
        // empty transaction, leaving contentLayout blank and fragment null.
        if (modle.getRole() == 1) {//老板
            fragment = new BossFragment();
            transaction.replace(contentLayout.getId(), fragment);
            tvTitle.setText("小店管家");
        } else if (modle.getRole() == 2) {//员工
            fragment = new EmplyeeFragment();
            transaction.replace(contentLayout.getId(), fragment);
            tvTitle.setText("小店管家");
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        renderingUserView();
        getBalance();
        checkPermission();
    }

    private void initdrawerView() {
        // Header view 0 of the NavigationView holds the avatar, name and phone fields looked up
        // below.
        headView = designNavigation.getHeaderView(0);
        ivAvatar = headView.findViewById(R.id.iv_avatar);
        tvUserName = headView.findViewById(R.id.tv_username);
        tvUserPhone = headView.findViewById(R.id.tv_userphone);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInfoActivity.class);
            }
        });
        if (modle.getRole() == 2) {//只有员工
            // Item 0 is the entry that onSuccess retitles with the balance; employees never see
            // it, which matches the role-1 check there.
            designNavigation.getMenu().getItem(0).setVisible(false);
        }
        //侧边栏点击事件
        designNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                if(id == R.id.modifypwd){
                    startActivity(ModifyPasswordActivity.class);
                }else if (id == R.id.setting){
                    startActivity(SettingActivity.class);
                }else if (id == R.id.balance){
                    startActivity(BalanceActivity.class);
                }
                // Returning false means the tapped item is not shown as selected in the drawer.
                return false;
            }
        });

    }

    private void loadNews() {
        HttpParams params = new HttpParams();
        // Only page 1 is fetched here; the reply goes to the fragment's showNews through request
        // code 0.
        params.put("p", 1);
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Member/news", params, 0, this);
    }

    private void getBalance() {
        // Reloads login info if modle is null, because the seller id below is read from it.
        if(modle == null) modle = Utils.getLogininfo(this);
        HttpParams params = new HttpParams();
        params.put("seller_id", modle.getSj_seller_id());
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Voucher//money",params,BALANCE,this);
    }

    private void renderingUserView() {
        // The phone line is always hidden, so only the name and avatar appear.
        tvUserPhone.setVisibility(View.GONE);
        tvUserName.setText(modle.getSj_name());
        // An empty logo path shows the default picture; otherwise the logo is first decoded as a
        // local file, and only if that returns null is it downloaded from the server path into
        // ivAvatar.
        if (TextUtils.isEmpty(modle.getLogo())) {
            ivAvatar.setImageResource(R.mipmap.headpicture);
        } else {
            avatarBm = Utils.file2Bitmap(modle.getLogo());
            if (avatarBm == null) {
                RequestControl.getImageBitmap("http://api.merchant.example//" +  modle.getLogo(), ivAvatar, Keys.SHOPICON);
            } else {
                ivAvatar.setImageBitmap(avatarBm);
            }
        }
    }

    private void loadAds() {
        // Sends no parameters and uses code -1; onSuccess passes the ads on only when an
        // EmplyeeFragment is shown.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Member/ad_sj", null, -1, this);
    }

    private void checkVersion(){
        // The code 1 reply is parsed as AppInfoModel and handed to updateVersion.
        RequestControl.asynOkgo("https://api.merchant.example/shangjia.php/api/Version/getNewVersion", null, 1, this);
    }

    /**
     * Overload that starts a screen by class with no extras; it is used by the drawer and the
     * title-bar handlers.
     */
    private void startActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    @OnClick({R.id.left_layout, R.id.right_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_layout://打开侧边栏
                // Relies on the tracked flag rather than asking the DrawerLayout for its state.
                if (isopenDrawer) {
                    drawerlayout.closeDrawer(Gravity.START);
                } else {
                    drawerlayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.right_layout://连接到新闻列表
                startActivity(NewsActivity.class);
                break;
        }
    }

    /**
     * 侧边栏滑动监听
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Called on every slide frame; it pushes the main layout to the drawer's right edge.
        // Example: a drawer right edge at 300 on a 1080x1920 display lays mainLayout out from
        // (300,0) to (1380,1920).
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        //侧边栏滑出时把main_layout布局移到侧边栏右侧
        mainLayout.layout(designNavigation.getRight(), 0,
                designNavigation.getRight() + display.getWidth(), display.getHeight());
    }

    /**
     * 侧边栏打开
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        isopenDrawer = true;
    }

    /**
     * 侧边栏关闭
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        isopenDrawer = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a bitmap decoded from a file is held here, so a downloaded avatar is never recycled
        // by this code.
        if(avatarBm != null && !avatarBm.isRecycled()){
            avatarBm.recycle();
        }
        MyApplication.removeActivity(this);
        // Stopping the client and nulling it ends location work once the screen is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * isper stays true only if no entry in PERMISSIONS is denied, and the loop stops at the first
     * denied one. If all are granted, location starts right away; otherwise IPermission requests
     * the set and starts location in allAllow. API 24 and above call restart, and older versions
     * call start.
     */
    public void checkPermission() {
        // 已经获取到所有的权限
        boolean isper = true;
        for (String per : PERMISSIONS) {
            if (checkPermission(per)) {
                isper = false;
                break;
            }
        }
        if (isper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationClient.restart();
            } else {
                mLocationClient.start();
            }
        } else {
            iPermission = IPermission.Builder.build(MainActivity.this)
                    .addPermissions(PERMISSIONS)
                    .startCheck()
                    .onNext(new IPermission.CallBack() {
                        @Override
                        public void allAllow() {//权限申请成功
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mLocationClient.restart();
                            } else {
                                mLocationClient.start();
                            }
                        }

                        @Override
                        public void error(AlertDialog defaultDialog, AlertDialog customDialog, String... permission) {//权限申请失败
                            // On denial only the library's default dialog is shown, and location
                            // is not started.
                            defaultDialog.show();
                        }

                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so IPermission can call allAllow or error; iPermission is null if
        // this activity has never made a request.
        if (iPermission != null) {
            iPermission.checkResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // Empty replies are ignored for every request code.
        if(!TextUtils.isEmpty(result)){
            Gson gson = new Gson();
            if(what == -1){
                Type type = new TypeToken<ArrayList<AdsModel>>() {
                }.getType();
                List<AdsModel> ads = gson.fromJson(result, type);
                // Ads are only shown by EmplyeeFragment; BossFragment ignores them.
                if(fragment != null && fragment instanceof EmplyeeFragment) {
                    ((EmplyeeFragment)fragment).showAds(ads);
                }
            }else if(what == 0){
                Type type = new TypeToken<ArrayList<NewsModel>>() {
                }.getType();
                List<NewsModel> newsModels = gson.fromJson(result, type);
                // News goes to any fragment that extends BaseFragment.
                if(fragment != null && fragment instanceof BaseFragment){
                    ((BaseFragment) fragment).showNews(newsModels);
                }
            }else if(what == 1){
                AppInfoModel model = gson.fromJson(result, AppInfoModel.class);
                updateVersion(model);
            }else if(what == BALANCE && modle.getRole() == 1){
                designNavigation.getMenu().getItem(0).setTitle("账户余额 ￥" + result);
            }
        }
    }

    @Override
    public void onError(String msg) {

    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates are stored as strings under "latitude" and "longitude"; then the client
            // is stopped, and the next resume starts it again through checkPermission.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            IPreference.prefHolder.getPreference(MainActivity.this)
                    .put("latitude", String.valueOf(latitude));
            IPreference.prefHolder.getPreference(MainActivity.this)
                    .put("longitude", String.valueOf(longitude));
            mLocationClient.stop();
            Log.e("TAG", "纬度" + bdLocation.getLatitude() + "   经度" + longitude);
        }
    }

    private void updateVersion(AppInfoModel updateInfo) {
        //如果服务器的版本大于本地的 执行下面的方法 进行版本的升级
        if (hasNewApp(updateInfo.getVersionCode())) {
            new UpdateAppManager
                    .Builder()
                    //当前Activity
                    .setActivity(MainActivity.this)
                    //顶部图片
                    .setTopPic(R.drawable.top_8)
                    //更新信息
                    .build(updateInfo.build())
                    .update();
        }
    }

    /**
     * Example: installed 3 and server 4 gives true; 4 and 4 gives false, so no dialog appears.
     */
    private boolean hasNewApp(int code) {
        int localCode = AppUpdateUtils.getVersionCode(this);
        return localCode < code;
    }


    /**
     * 检查权限
     *
     * @param permission
     * @return true为权限未授予
     */
    private boolean checkPermission(String permission) {
        // Called once per entry by the no-argument checkPermission loop, which treats true as a
        // missing permission.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

}
