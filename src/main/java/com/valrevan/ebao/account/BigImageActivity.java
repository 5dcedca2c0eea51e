/*
 * Full-screen image viewer that lets the user replace the shown image by taking or picking a new
 * photo and uploading it. The starting image comes from the IMAGE_URL extra; the photo dialog's
 * two options call the inherited camera and gallery actions, and the chosen URI comes back through
 * onReturnImageUri. The upload result is published as a local broadcast whose action and extra key
 * are both IMAGE_URL, carrying the chosen URI and the server's FILE_ID, and the screen then
 * closes.
 */
package com.valrevan.ebao.account;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.ebao.account.entity.ImageEntity;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.SelectPhotoDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class BigImageActivity extends BaseActivity {

    /**
     * Used both as an intent extra key and as the broadcast action, so receivers must filter on
     * this value.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String FILE_ID = "file_id";
    private TextView submit;
    private ImageView image;
    private SelectPhotoDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        findView();
    }

    private void findView() {
        initTopbar();
        submit = (TextView) findViewById(R.id.subBtn);
        image = (ImageView) findViewById(R.id.image);
        dialog = new SelectPhotoDialog(this);

        tvTitle.setText("查看大图");
        // The IMAGE_URL extra is expected to hold a URI string for the starting image.
        image.setImageURI(Uri.parse(getIntent().getStringExtra(IMAGE_URL)));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        dialog.setOnClickSelect(new SelectPhotoDialog.OnDialogClickListener() {
            @Override
            public void onOneClick(View view) {
                doCamera();
            }

            @Override
            public void onTwoClick(View view) {
                doGallery();
            }
        });
    }

    @Override
    public void onReturnImageUri(String imgUrl) {
        super.onReturnImageUri(imgUrl);
        submitImage(imgUrl);
    }

    private void submitImage(final String imgUrl) {
        showProgressDialog(false);
        // strip the leading "file://" scheme to get the local path
        File file = new File(imgUrl.substring(7, imgUrl.length()));
        OkHttpUtils.post().url(CommonRequestConfig.UPLOADIMAGE).addFile("image", imgUrl.substring(7, imgUrl.length()), file).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String content) {
                ImageEntity entity = null;
                try {
                    entity = new Gson().fromJson(content, ImageEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A body that is not valid JSON leaves entity null, so both a parse failure and a
                // nonzero code end the upload with only the progress dialog dismissed.
                if (entity == null || entity.getCode() != 0) {
                    dismissProgressDialog();
                    return;
                }
                // The thumbnail URL is formed by substituting the returned file id for the
                // {image_id} placeholder.
                ImageLoader.getInstance().displayImage(CommonRequestConfig.THUMBIMAGE.replace("{image_id}", entity.getFile_id()), image);
                Intent it = new Intent();
                it.setAction(IMAGE_URL);
                it.putExtra(IMAGE_URL, imgUrl);
                it.putExtra(FILE_ID, entity.getFile_id());
                // Sent through LocalBroadcastManager, so only receivers registered inside this
                // app's process receive it.
                LocalBroadcastManager.getInstance(BigImageActivity.this).sendBroadcast(it);
                finish();
                dismissProgressDialog();
            }
        });

    }

}
