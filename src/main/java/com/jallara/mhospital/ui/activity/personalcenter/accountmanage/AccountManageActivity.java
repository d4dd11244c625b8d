/*
 * Runs the account settings screen: it shows the nickname and mobile from the application's
 * account object, opens the edit screens, logs out, and changes the avatar. An avatar change runs
 * through camera or album, then the crop screen, then onActivityResult, which keeps the cropped
 * bitmap and raises isReturnByPhoto. onResume then uploads it, and the UPLOAD_ACCOUNT_PIC reply in
 * handleMsg evicts the cached picture and shows the bitmap. At start the picture is loaded with
 * time 0, then reloaded once the server's image time arrives.
 */
package com.jallara.mhospital.ui.activity.personalcenter.accountmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.Const;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.MemoryUtil;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.activity.other.SingleEditActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.ui.customview.RoundImageView;
import com.jallara.mhospital.vo.account.AccountVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AccountManageActivity extends BaseActivity {
    private TextView nickname_text, account_text;
    private LinearLayout nickname_layout, bind_layout, modify_pwd_layout, head_img_layout;
    private Button exit_btn;
    private AccountVO accountVO;
    private RoundImageView head_image;
    private DisplayImageOptions options;
    /**
     * Root address joined with the path string that getAccountPic returns; used later as the disc
     * cache key for the old picture.
     */
    private String imageUrl;
    /**
     * Cropped picture, kept after upload so the upload reply can display it without reloading from
     * the server.
     */
    private Bitmap head_bitmap;
    /**
     * Set only when the crop returns extras, consumed once by onResume and reset there, so a later
     * resume does not upload again.
     */
    private boolean isReturnByPhoto;
    /**
     * One listener serves every clickable view and picks the action by comparing the clicked
     * view's identity with the fields, so initView must assign them first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == nickname_layout) {
                // pre_content pre-fills the edit box with the nickname now shown; request_type
                // carries the enum name, not the enum.
                Bundle bundle = new Bundle();
                bundle.putString("title", "昵称");
                bundle.putString("tips", "昵称支持长度为2-30位的中英文、数字和下划线");
                bundle.putString("request_type", RequestType.MODIFY_NICKNAME.name());
                bundle.putString("pre_content", nickname_text.getText().toString());
                startNextActivity(SingleEditActivity.class, bundle);
            }
            if (v == modify_pwd_layout) {
                startNextActivity(ModifyPwdActivity.class);
            }
            if (v == bind_layout) {
                startNextActivity(ModifyPhoneNumActivity.class);
            }
            if (v == exit_btn) {
                ConfirmDialog.showDialog(AccountManageActivity.this, "退出账户", "确定退出当前账户？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // The session is cleared before MainActivity opens, then finishAllActivity
                        // closes the screens stacked above it.
                        logout();
                        startNextActivity(MainActivity.class);
                        finishAllActivity();
                    }
                });
            }
            if(v == head_img_layout){
                ItemSelectDialog.showDialog(AccountManageActivity.this, new String[]{"拍照上传","从相册选择"}, "上传头像", new ItemSelectDialog.OnDialogItemClick() {
                    @Override
                    public void DialogItemClick(DialogInterface dialog, int which) {
                        // which indexes the two-item array: 0 takes a photo, 1 picks from the
                        // album.
                        switch (which) {
                            case 0:
                                // Request codes: PHOTO_GRAPH camera, PHOTO_ZOOM album (its picture
                                // goes on to the crop), PHOTO_RESOULT crop; onActivityResult
                                // routes on these.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // The camera writes to temp.jpg on external storage, and the
                                // PHOTO_GRAPH result reads that same path back.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                startActivityForResult(intent, Const.PHOTO_GRAPH);
                                break;
                            case 1:
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Const.IMAGE_UNSPECIFIED);
                                startActivityForResult(pickIntent, Const.PHOTO_ZOOM);
                                break;
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage);
        setBarTitle("账户管理");
        // Stub, empty and failure states all show the default head icon; the picture is cached in
        // memory and on disc, which is why a successful upload must evict both.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_head_icon)
                .showImageForEmptyUri(R.drawable.user_head_icon)
                .showImageOnFail(R.drawable.user_head_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        initView();
    }

    private void initView() {
        nickname_text = (TextView) findViewById(R.id.nickname_text);
        account_text = (TextView) findViewById(R.id.account_text);
        nickname_layout = (LinearLayout) findViewById(R.id.nickname_layout);
        nickname_layout.setOnClickListener(clickListener);
        head_img_layout = (LinearLayout) findViewById(R.id.head_img_layout);
        head_img_layout.setOnClickListener(clickListener);
        bind_layout = (LinearLayout) findViewById(R.id.bind_layout);
        bind_layout.setOnClickListener(clickListener);
        modify_pwd_layout = (LinearLayout) findViewById(R.id.modify_pwd_layout);
        modify_pwd_layout.setOnClickListener(clickListener);
        exit_btn = (Button) findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(clickListener);
        head_image = (RoundImageView) findViewById(R.id.head_image);
        // The first load passes time 0L; its returned path also fixes imageUrl.
        imageUrl = getString(R.string.root_address) + NetClient.getAccountPic(myApplication.getAccountVO().getId(), head_image, options, new PullListActivity.AnimateFirstDisplayListener(), 0L);
        // The progress indicator is off for this background request; uploadBitmap turns it back
        // on.
        Connection.setIsShowProgress(false);
        // The reply arrives in handleMsg as GET_ACCOUNT_IMG_TIME.
        NetClient.getAccountImgTime(myApplication.getAccountVO().getId(), handler);
    }

    @Override
    protected void onResume() {
        // Re-read on every resume, so changes made on screens opened from here show on return if
        // they update the application's account object.
        accountVO = myApplication.getAccountVO();
        nickname_text.setText(accountVO.getNickName());
        account_text.setText(accountVO.getMobile());
        // When returning from the crop screen, onActivityResult runs before onResume, so the flag
        // and bitmap are already set here.
        if (isReturnByPhoto) {
            if(head_bitmap != null) {
                uploadBitmap(head_bitmap);
            }
            isReturnByPhoto = false;
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling at the camera, album or crop step ends the chain without setting the flag.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case Const.PHOTO_GRAPH:
                // The camera's result intent is not read; the picture is taken from the same
                // temp.jpg path it was told to write.
                File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case Const.PHOTO_ZOOM:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case Const.PHOTO_RESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // With return-data true the crop puts the 200 x 200 bitmap itself under
                        // the "data" extra.
                        head_bitmap = extras.getParcelable("data");
                        isReturnByPhoto = true;
                    }
                }
                break;
        }
        // The base class only sees results that carry data.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Crops to a 1:1 square scaled to 200 x 200 and returns the result under PHOTO_RESOULT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, Const.IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Const.PHOTO_RESOULT);
    }

    private void uploadBitmap(Bitmap photo){
        // The bitmap is written to a file named after the account id, posted with accountId, and
        // keyed in the files map by that file's name.
        File file = MemoryUtil.saveImgFile(this, photo, String.valueOf(myApplication.getAccountVO().getId()));
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", String.valueOf(myApplication.getAccountVO().getId()));
        Map<String, File> files = new HashMap<String, File>();
        files.put(file.getName(), file);
        Connection.setIsShowProgress(true);
        NetClient.uploadAccountPic(params, files, handler);
    }

    @Override
    protected void handleMsg(RequestType requestType, Message msg) {
        switch (requestType) {
            case GET_ACCOUNT_IMG_TIME:
                // msg.obj must be a Long here; the picture is fetched again with the server's time
                // in place of the 0L used in initView.
                long time = (Long) msg.obj;
                NetClient.getAccountPic(myApplication.getAccountVO().getId(), head_image, options, new PullListActivity.AnimateFirstDisplayListener(), time);
                break;
            case UPLOAD_ACCOUNT_PIC:
                // The old picture's disc cache file is deleted and the memory cache cleared, so
                // later loads cannot show it; the cropped bitmap is then shown directly.
                String path = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
                MemoryUtil.deleteFile(path);
                ImageLoader.getInstance().clearMemoryCache();
                head_image.setImageDrawable(new BitmapDrawable(getResources(), head_bitmap));
                break;
        }
        // The base handler runs after this one for every request type.
        super.handleMsg(requestType, msg);
    }
}
