/*
 * Wraps OkGo HTTP calls in RxJava observables that do network work on the io scheduler and report
 * on the Android main thread. asynOkgo posts form parameters, then getobject reads the reply as a
 * JSON envelope with code, data and msg, sending code 1 to onSuccess and any other code to
 * onError. onFinish closes each attempt, after onComplete or after a transport error.
 * getImageBitmap fetches a Bitmap, has saveImageFile write a JPEG copy named by Utils.getImageName
 * under TakePhotoUtil's path, and then shows it in the given ImageView, falling back to a
 * placeholder on error.
 */
package com.priverel.yunyinuoshangjiaban.okgo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.utils.TakePhotoUtil;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.BitmapConvert;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestControl {
    /**
     * The what tag comes back unchanged in onSuccess, so one listener can tell several requests
     * apart; the activities shown pass -1 and 0. onBegin runs when the chain is subscribed, before
     * the request is sent.
     */
    public static void asynOkgo(String url, HttpParams params, final int what, final RequestInterface minterface) {
        final  PostRequest<String> postRequest= OkGo.<String>post(url).params(params);
        // StringConvert turns the body into a String, and ObservableResponse emits the whole
        // Response once, which onNext hands to getobject.
        Observable<Response<String>> mobservable= postRequest.converter(new StringConvert()).adapt(new ObservableResponse<String>());
        // observeOn moves every callback after it onto the main thread, so listeners can touch
        // views directly.
        mobservable.subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                minterface.onBegin();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull Response<String> stringResponse) {
              getobject(stringResponse,what,minterface);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                    // A transport failure, such as no connection, reaches the listener as the
                    // fixed failure text followed by onFinish, because onComplete never follows an
                    // error in RxJava.
                    throwable.printStackTrace();
                    minterface.onError("请求失败");
                    minterface.onFinish();
            }

            @Override
            public void onComplete() {
                // On a normal reply this comes after getobject's onSuccess or onError, so
                // listeners can close refresh indicators here.
                minterface.onFinish();
            }

        });
    }

    private static void getobject(Response<String> stringResponse,int what, RequestInterface minterface) {
        if(stringResponse!=null){
            String body=stringResponse.body();
            // An empty body gives no callback at all, so the caller only sees onFinish.
            if(!body.isEmpty()){
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    int code=jsonObject.getInt("code");
                    // getString throws when data or msg is absent; such a reply, like one that is
                    // not JSON, is reported through onError.
                    String data=jsonObject.getString("data");
                    String msg=jsonObject.getString("msg");
                    // Only code 1 counts as success, and data is handed over as text; for example
                    // {"code":1,"data":[...],"msg":"ok"} gives onSuccess(what, "[...]"), while
                    // {"code":0,"data":"","msg":"x"} gives onError("x").
                    if(code== 1){
                        minterface.onSuccess(what,data);
                    }else{
                        minterface.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    minterface.onError("请求失败");
                }
            }
        }
    }

    /**
     * Fetches a bitmap, writes it to disk, then shows it; on failure mode picks the placeholder:
     * Keys.USERAVATAR and Keys.AD use headpicture, Keys.SHOPICON uses pic_placeholder.
     */
    public static void getImageBitmap(final String url, final ImageView imageView, final int mode) {
        // BitmapConvert decodes the response bytes into a Bitmap before onNext sees it.
        GetRequest<Bitmap> getRequest=OkGo.<Bitmap>get(url).converter(new BitmapConvert());
        Observable<Response<Bitmap>> mobservable=getRequest.adapt(new ObservableResponse<Bitmap>());
        mobservable.subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Bitmap>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull Response<Bitmap> fileResponse) {
                    Bitmap bitmap=fileResponse.body();
                    // onNext runs after observeOn, so the file is written on the main thread
                    // before the bitmap is shown.
                    saveImageFile(url,bitmap);
                    if(mode == Keys.AD){
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
            }

            @Override
            public void onError(@NonNull Throwable throwable){
                    // A mode value other than the three keys shows only the toast and leaves the
                    // ImageView unchanged.
                    Utils.showToastShort("图片加载失败");
                    if (mode == Keys.USERAVATAR) {
                        imageView.setImageResource(R.mipmap.headpicture);
                    } else if (mode == Keys.SHOPICON) {
                        imageView.setImageResource(R.mipmap.pic_placeholder);
                    } else if (mode == Keys.AD) {
                        imageView.setImageResource(R.mipmap.headpicture);
                    }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Overwrites any existing file with the same name and creates missing parent directories
     * first. The JPEG is written at quality 100.
     */
    private static void  saveImageFile(String url, Bitmap bitmap) {

        String name= Utils.getImageName(url);
        File file = new File(TakePhotoUtil.getFilePath() + "/" + name);
        if (file.getParentFile().exists() == false) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(
                    fos);
            // compress writes through the buffered stream, and flush and close push the bytes on
            // to fos. An IOException is only printed, so the caller never learns whether the save
            // worked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fos is closed again in finally, so it is released even when an exception skips
            // bos.close().
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
