/*
 * Shows the signed-in employee's profile (name, phone, shop name, invitation code, sex and avatar)
 * from stored login data, and lets the user change the avatar, name or sex, or sign out.
 * initViewstub inflates the layout, routes all taps through one shared listener and calls
 * renderingUserView to fill the views. A new avatar goes through three activity results: a camera
 * or gallery pick, then a crop, then an upload of the cropped file. Name and sex changes go
 * through modifyPersonalInfo. onSuccess tells the two server requests apart by their request code:
 * -1 is the avatar upload and 0 is the profile change, and on success it writes the new values
 * into preferences and the views.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.TakePhotoUtil;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.CircleImageView;
import com.priverel.yunyinuoshangjiaban.widget.SexSelectorView;
import com.lzy.okgo.model.HttpParams;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements RequestInterface {
    private FrameLayout userAvatarLayout;
    private CircleImageView userAvatar;
    private TextView userName, userPhone;
    private RelativeLayout userNameLayout, userPhoneLayout;
    private SexSelectorView sexSelectorView;
    /**
     * Choices for the avatar source dialog; their order must match the case indexes 0 (camera) and
     * 1 (gallery) in ShowDialog.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Set when a camera or gallery result is sent on to cropping, and read again when the CROP
     * result arrives.
     */
    private Uri cropUri;
    /**
     * Kept from takePhoto so the photo can still be found when the camera returns no Intent data.
     */
    private File camerafile;
    private TextView signOut, tvName, shopName, tvInvitationCode;
    private IPreference preference;
    private LoginModle loginModle;
    /**
     * Filled from the edit screen's result; once set it is never cleared, so every later modify
     * request resends it with whatever else changed.
     */
    private String mUserName;
    private String muserPhone;
    /**
     * -1 means no sex has been picked on this screen, and modifyPersonalInfo then leaves out the
     * sex parameter; 1 is male and 0 is female.
     */
    private int userSex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        tvTitle.setText("个人中心");
        // 显示左侧返回
        setLeftBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.personalinfo_layout);
        viewStub.inflate();
        userAvatar = findViewById(R.id.iv_avatar);
        userName = findViewById(R.id.tv_username);
        tvName = findViewById(R.id.tv_name);
        userPhone = findViewById(R.id.tv_userphone);
        shopName = findViewById(R.id.tv_shopname);
        signOut = findViewById(R.id.signout_btn);
        tvInvitationCode = findViewById(R.id.tv_invitation_code);
        userNameLayout = findViewById(R.id.username_layout);
        userPhoneLayout = findViewById(R.id.userphone_layout);
        sexSelectorView = findViewById(R.id.sexselector);
        userAvatarLayout = findViewById(R.id.layout);

        // One listener serves every clickable view here and tells them apart by view id.
        userAvatarLayout.setOnClickListener(listener);

        sexSelectorView.setMaleClickListener(listener);
        sexSelectorView.setWomenClickListener(listener);
        userNameLayout.setOnClickListener(listener);
        signOut.setOnClickListener(listener);

        // Added each time the stub is inflated, so the list holds exactly these two entries only
        // if initViewstub runs once.
        list.add("拍照");
        list.add("相册");

        // Must be set before logout or onSuccess run, because both write through it.
        preference = IPreference.prefHolder.getPreference(this);
        renderingUserView();

    }

    /**
     * Fills the views from Utils' stored login data. The shop name and invitation code come from
     * the login model, and the other fields come from separate stored values.
     */
    private void renderingUserView() {
        loginModle = Utils.getLogininfo(this);
        userName.setText(Utils.getusername(this));
        tvName.setText(Utils.getusername(this));
        userPhone.setText(Utils.getuserphone(this));
        shopName.setText(loginModle.getSj_name());
        tvInvitationCode.setText(loginModle.getSj_yqm());
        String url = Utils.getuseravatar(this);
        int sex = Utils.getusersex(this);
        // Stored sex 0 selects female and 1 selects male; any other value leaves the selector in
        // its layout default.
        if (sex == 0) {
            sexSelectorView.setWomenStatus();
        } else if (sex == 1) {
            sexSelectorView.setMaleStatus();
        }

        if (TextUtils.isEmpty(url)) {
            userAvatar.setImageResource(R.mipmap.headpicture);
        } else {
            // The stored avatar value is first decoded as a local file path; if that gives no
            // bitmap, the image is requested from the server with the value appended to the base
            // address.
            Bitmap bitmap = Utils.file2Bitmap(url);
            if (bitmap == null) {
                RequestControl.getImageBitmap("http://app.shopserver.example//" + url, userAvatar, Keys.USERAVATAR);
            } else {
                userAvatar.setImageBitmap(bitmap);
            }

        }


    }


    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void doBusiness() {
    }


    /**
     * Asks for confirmation; only the positive button signs out, and both buttons dismiss the
     * dialog.
     */
    private void showLogut() {

        NiceDialog.init()
                .setLayoutId(R.layout.view_alertdialog)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        //进行相关View操作的回调
                        holder.setText(R.id.txt_msg, "确认退出？");
                        holder.setOnClickListener(R.id.btn_neg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_pos, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setWidth(200)
                .show(getSupportFragmentManager());
    }

    /**
     * Removes the stored login data, phone, avatar, name and password, and drops the cached model
     * in Utils, so the next screen starts without a session.
     */
    private void logout() {
        preference.remove("login_info");
        preference.remove("userphone");
        preference.remove("user_avatar");
        preference.remove("username");
        preference.remove("userpwd");
        Utils.modle = null;
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen cannot
        // return to this profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * The label is passed under "modify_personal"; the edit screen's answer comes back in
     * onActivityResult under PERSONAL_MODIFY_REQUESTCODE.
     */
    private void goModify(String s) {

        Bundle bundle = new Bundle();
        bundle.putString("modify_personal", s);
        startActivityForResult(ModifyPersonalInfoActivity.class, bundle, Keys.PERSONAL_MODIFY_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Last step of the avatar flow: shows the cropped image straight away, then uploads
            // it.
            if (requestCode == TakePhotoUtil.CROP) {    //剪切图片返回
                if (cropUri != null) {
                    userAvatar.setImageURI(cropUri);
                    uploadAvatar(cropUri);
                }
            } else if (requestCode == TakePhotoUtil.TAKE_PHOTO) {   //拍照
                // Some camera apps return the picture's Uri in data; otherwise the file recorded
                // by takePhoto is cropped.
                if (data != null) {
                    cropUri = TakePhotoUtil.cropPicture(activity, TakePhotoUtil.parsePicturePath(activity, data.getData()));

                } else {
                    if (camerafile != null) {
                        cropUri = TakePhotoUtil.cropPicture(activity, camerafile.getAbsolutePath());
                    }

                }
            } else if (requestCode == TakePhotoUtil.GALLERY) {  //相册
                // Gallery picks always carry the chosen image's Uri in data, which is turned into
                // a path and sent to cropping.
                cropUri = TakePhotoUtil.cropPicture(activity, TakePhotoUtil.parsePicturePath(activity, data.getData()));

            } else if (requestCode == Keys.PERSONAL_MODIFY_REQUESTCODE) {   //修改个人信息返回
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Code 0 returns a new name and code 1 a new phone. For any other code both
                    // fields keep their earlier values, but the request below is still sent.
                    int code = bundle.getInt("code");
                    if (code == 0) {
                        mUserName = bundle.getString("modify_personal");
                    } else if (code == 1) {
                        muserPhone = bundle.getString("modify_personal");
                    }
                    modifyPersonalInfo();
                }
            }
        }
    }

    //弹出选择对话框
    public void ShowDialog() {
        Utils.showListCancleDialog(list, getSupportFragmentManager(), new Utils.ItemClickListener() {
            @Override
            public void onItemClick(int value) {
                // value is the index of the tapped entry in list.
                switch (value) {
                    case 0:  //拍照
                        // Remember the output file for the TAKE_PHOTO result that follows.
                        camerafile = TakePhotoUtil.takePhoto(activity);
                        break;
                    case 1: //相册
                        TakePhotoUtil.gallery(activity);
                        break;
                }
            }
        });

    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout:
                    ShowDialog();
                    break;
                case R.id.username_layout:
                    goModify("修改姓名");
                    break;
                case R.id.signout_btn:
                    showLogut();
                    break;
                // Choosing a sex updates the selector and sends the change at once, with any name
                // or phone already edited on this screen.
                case R.id.male:
                    userSex = 1;
                    sexSelectorView.setMaleStatus();
                    modifyPersonalInfo();
                    break;
                case R.id.women:
                    userSex = 0;
                    sexSelectorView.setWomenStatus();
                    modifyPersonalInfo();
                    break;
            }
        }
    };

    /**
     * Builds the profile update. The employee id is always sent, and each other field only when it
     * is set. For example, tapping male with no earlier edits sends just id and sex=1. The result
     * comes back to onSuccess with code 0.
     */
    private void modifyPersonalInfo() {

        HttpParams params = new HttpParams();
        params.put("id", loginModle.getEmployee_id());
        if (!TextUtils.isEmpty(mUserName)) {
            params.put("name", mUserName);
        }
        if (!TextUtils.isEmpty(muserPhone)) {
            params.put("mobile", muserPhone);
        }
        if (userSex >= 0) {
            params.put("sex", userSex);
        }
        RequestControl.asynOkgo("http://app.shopserver.example/shangjia.php/api/Employee/personalModify", params, 0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the cropped image file with the employee id; the result returns to onSuccess with code
     * -1.
     */
    private void uploadAvatar(Uri uri) {
        if (uri == null) showToast("请选择图片");
        else {
            try {
                // Turns the crop Uri's string into a java.net.URI to build a File. A malformed
                // string is only printed, and no upload is sent.
                File file = new File(new URI(uri.toString()));
                HttpParams params = new HttpParams();
                params.put("id", loginModle.getEmployee_id());
                params.put("avatar", file);
                RequestControl.asynOkgo("http://app.shopserver.example/shangjia.php/api/Employee/avatarUpload", params, -1, this);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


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
        // For the avatar upload the server's response text itself is stored as the new avatar
        // value, which renderingUserView reads later.
        if (what == -1) {
            showToast("头像上传成功");
            preference.put("user_avatar", result);
        } else if (what == 0) {
            showToast("资料修改成功");
            // Only the fields that were actually edited are saved and shown, using the same empty
            // and -1 checks as the request.
            if (!TextUtils.isEmpty(mUserName)) {
                preference.put("username", mUserName);
                userName.setText(mUserName);
                tvName.setText(mUserName);
            }
            if (!TextUtils.isEmpty(muserPhone)) {
                preference.put("userphone", muserPhone);
                userPhone.setText(muserPhone);
            }
            if (userSex >= 0) {
                preference.put("user_sex", userSex);
            }

        }

    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
