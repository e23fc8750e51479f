/*
 * Runs a profile screen's actions: logging out after a confirmation dialog, editing the nickname
 * in a filtered dialog, and replacing the avatar. The avatar path goes from checkPermission to
 * showPictureChooser, then to the camera or gallery, then back through onActivityResult. Gallery
 * picks are cropped first, and the crop output is read from the temp avatar file or from mCropUri.
 * doChangeAvatar then writes the bitmap to that temp file, uploads it, and uploads the account
 * info with the returned image URL. mInfo is shared by the nickname and avatar paths and is
 * reloaded from preferences by both. Every network subscription goes into mSubscriptions, which
 * unSubscribe clears; the context must be an Activity.
 */
package com.torsazo.assistant.ui.userprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.IoUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.InfoChooserDialog;
import com.torsazo.assistant.account.data.AccountApiHelper;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.model.ImageUploadResponse;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.LogOutUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The presenter impl
 */
class ProfilePresenterImpl implements ProfileContract.ProfilePresenter {
    private static final String TAG = "ProfilePresenterImpl";
    /**
     * REQUEST_CHOOSE_FILE tags the gallery pick, REQUEST_CROP_PICTURE tags the camera capture, and
     * REQUEST_CHANGE_AVATAR tags the crop started after a gallery pick; onActivityResult switches
     * on these values.
     */
    private static final int REQUEST_CHOOSE_FILE = 100;
    private static final int REQUEST_CROP_PICTURE = 101;
    private static final int REQUEST_CHANGE_AVATAR = 102;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSIONS = 103;

    private final ProfileContract.ProfileView mView;
    /**
     * Cast to Activity by getActivity for permissions and startActivityForResult, so any other
     * Context type fails with ClassCastException on the avatar path.
     */
    private final Context mContext;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final CompositeSubscription mSubscriptions;
    private final AccountApiHelper mAccountApiHelper;

    /**
     * Working copy of the account info; modifyNickName and updateInfo each reload it from
     * preferences before changing a field and uploading it.
     */
    private AccountInfo mInfo;
    /**
     * Output URI returned when the crop is started; onActivityResult reads it only when the temp
     * avatar file cannot be decoded.
     */
    private Uri mCropUri = null;

    /**
     * Ctor
     *
     * @param view The view
     * @param context The context
     */
    ProfilePresenterImpl(@NonNull ProfileContract.ProfileView view, Context context) {
        mView = view;
        mContext = context;
        mAccountApiHelper = Injection.providerDataManager();
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends handling for every request code, so a result without data is dropped
        // even when resultCode is RESULT_OK.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_FILE:
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    // Starts a 300x300 crop whose result comes back under REQUEST_CHANGE_AVATAR,
                    // and keeps the URI it returns as the fallback source.
                    mCropUri = AccountUtil.cropPicture(getActivity(), REQUEST_CHANGE_AVATAR, data, 300, 300);
                }
                break;
            case REQUEST_CROP_PICTURE:
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    // The camera intent has no output URI, so the capture comes back as a bitmap
                    // in the "data" extra and is uploaded without cropping.
                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    doChangeAvatar(image);
                }
                break;
            case REQUEST_CHANGE_AVATAR:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap image = null;
                    InputStream inputStream = null;
                    try {
                        // Tries the temp avatar file first; a missing file is only printed and
                        // leaves image null so the fallback below runs.
                        inputStream = mContext.getContentResolver().openInputStream(
                                Uri.fromFile(AccountUtil.generateAvatarTempPath(mContext)));
                        image = BitmapFactory.decodeStream(inputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(inputStream);
                    }

                    // Second attempt reads the crop output URI, which is only set after a gallery
                    // pick.
                    if (image == null && mCropUri != null) {
                        try {
                            inputStream = mContext.getContentResolver().openInputStream(
                                    mCropUri);
                            image = BitmapFactory.decodeStream(inputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeQuietly(inputStream);
                        }
                    }
                    // If both decodes fail, nothing is uploaded and the view is not told.
                    if (image != null) {
                        doChangeAvatar(image);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because
        // checkPermission requests it first; the request code is not compared, so any granted
        // request opens the chooser.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPictureChooser();
        }
    }

    @Override
    public void startLogout() {
        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.logout_account_dialog_content));
        dialog.setButtonText(mContext.getString(R.string.logout_account_dialog_cancel),
                mContext.getString(R.string.logout_account_dialog_confirm));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                // The dialog is dismissed before logout so it does not outlive the view.
                LogOutUtils.startLogout(mView);
            }
        });
        dialog.show();
    }

    @Override
    public void modifyNickName() {
        // Reloaded on every open, so the field starts from the stored nickname rather than an
        // earlier unsaved edit.
        mInfo = AccountPreferenceHelper.getAccountInfo();
        final TorsazoAlertDialog mDialog = new TorsazoAlertDialog(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.nickname_edit, null);
        final EditText editText = (EditText) contentView.findViewById(com.torsazo.assistant.R.id.nickname_et);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextColor(mContext.getResources().getColor(R.color.black));
        // Filters run in array order, and each one's output becomes the next one's source. The
        // length filter trims first, then the emoji filter can reject what remains.
        editText.setFilters(new InputFilter[]{ new LengthFilter(editText), new EmojiExcludeFilter()});
        if (!TextUtils.isEmpty(mInfo.nickName)) {
            editText.setText(mInfo.nickName);
            editText.setSelection(mInfo.nickName.length());
        }
        mDialog.setCustomViewNoTitle(contentView);
        final View clearView = contentView.findViewById(com.torsazo.assistant.R.id.account_clear);
        // The clear button starts hidden for an empty name; InputViewWatcher toggles it from then
        // on.
        if (TextUtils.isEmpty(mInfo.nickName)) {
            clearView.setVisibility(View.GONE);
        }
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new InputViewWatcher(clearView));
        final InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        contentView.findViewById(com.torsazo.assistant.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The keyboard is hidden explicitly because dismissing the dialog does not do it
                // here.
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        contentView.findViewById(com.torsazo.assistant.R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = editText.getText().toString();
                // Checks plain char count, not the weighted count of LengthFilter. For example, 11
                // Latin letters (weight 11) pass the filter but are rejected here, while 10 CJK
                // characters (weight 20) pass both. An empty name does nothing and leaves the
                // dialog open.
                if (nickName.length() > 10) {
                    Toast.makeText(mContext, R.string.invalide_nick_name, Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(nickName)) {
                    // An unchanged name closes the dialog without a request. A changed name is
                    // written into mInfo before the upload, so mInfo keeps it even if the upload
                    // fails, while preferences do not.
                    if (!nickName.equals(mInfo.nickName)) {
                        mInfo.nickName = nickName;
                        uploadAccountInfo();
                    }
                    mDialog.dismiss();
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The keyboard is requested only once the dialog is showing, since the field has
                // no window before that.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mDialog.show();
    }

    @Override
    public void modifyUserHead() {
        // When permissions are missing, checkPermission requests them and the chooser opens later
        // from onRequestPermissionsResult.
        if (checkPermission()) {
            showPictureChooser();
        }
    }

    @Override
    public void unSubscribe() {
        // clear cancels pending uploads but keeps the CompositeSubscription usable for later
        // requests.
        mSubscriptions.clear();
    }

    /**
     * Upload account info
     */
    private void uploadAccountInfo() {
        // The request runs on the io scheduler and the result is handled on the ui scheduler. On
        // success only the nickname is written to preferences before the view is told and the
        // broadcast is sent; an expired account gets its own view callback.
        Subscription subscription = mAccountApiHelper.uploadInfo(mInfo)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        if (response.isSuccess()) {
                            AccountPreferenceHelper.setNickName(mInfo.nickName);
                            mView.onModifySuccess(mContext.getString(R.string.modify_success));
                            // Notify others
                            notifyUserInfoChanged();
                        } else if (response.isExpired()) {
                            mView.onAccountExpiredWhenModify();
                        } else {
                            mView.onModifyFailure(mContext.getString(R.string.modify_failure));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtil.e(TAG, "modify fail", e);
                        mView.onModifyFailure(mContext.getString(R.string.modify_failure));
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Notify the user info have been changed
     */
    private void notifyUserInfoChanged() {
        // Receivers must register for this exact action string on the same LocalBroadcastManager
        // to see profile changes.
        Intent intent = new Intent("action.MOTIFY_USERINFO");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Show picture chooser
     */
    private void showPictureChooser() {
        // The order of these labels must match the index check below: 0 opens the camera, and any
        // other index opens the gallery.
        String[] elements = new String[]{
                mContext.getString(R.string.change_avatar_camera),
                mContext.getString(R.string.change_avatar_photo)};
        InfoChooserDialog chooserDialog = new InfoChooserDialog(mContext);
        chooserDialog.setData(Arrays.asList(elements));
        chooserDialog.setListener(new InfoChooserDialog.Listener() {
            @Override
            public void onItemClickListener(int index) {
                if (index == 0) {
                    takePictureByCamera();
                } else {
                    AccountUtil.choosePictureFromGallery(getActivity(), REQUEST_CHOOSE_FILE);// 打開相冊界面
                }
            }
        });
        chooserDialog.show();
    }

    /**
     * Take picture by camera
     */
    private void takePictureByCamera() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The result comes back under REQUEST_CROP_PICTURE and carries only the small bitmap in
        // the "data" extra.
        getActivity().startActivityForResult(getImageByCamera, REQUEST_CROP_PICTURE);
    }

    /**
     * Get the hosting activity
     *
     * @return The activity
     */
    private Activity getActivity() {
        return (Activity) mContext;
    }

    /**
     * Do change the avatar
     *
     * @param bitmap The new image
     */
    private void doChangeAvatar(@NonNull Bitmap bitmap) {
        // Bitmap upload and info upload are chained so the info is only sent once an image URL
        // exists. uploadImage's file write runs on io. Because uploadImage observes on ui,
        // updateInfo is invoked on the ui scheduler, and its own request moves back to io. An
        // error in either step reaches the failure handler.
        Subscription subscription = Observable.just(bitmap)
                .subscribeOn(mSchedulerProvider.io())
                .flatMap(new Func1<Bitmap, Observable<ImageUploadResponse>>() {
                    @Override
                    public Observable<ImageUploadResponse> call(Bitmap bitmap) {
                        return uploadImage(bitmap);
                    }
                }).flatMap(new Func1<ImageUploadResponse, Observable<CommonResponse>>() {
                    @Override
                    public Observable<CommonResponse> call(ImageUploadResponse imageUploadResponse) {
                        return updateInfo(imageUploadResponse);
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        // A null response is the typed null from updateInfo's else branch, meaning
                        // the image upload failed or returned no result.
                        if (response == null) {
                            mView.onModifyFailure(mContext.getString(R.string.modify_failure));
                        } else if (response.isSuccess() == false) {
                            if (response.isExpired()) {
                                mView.onAccountExpiredWhenModify();
                            } else {
                                mView.onModifyFailure(mContext.getString(R.string.modify_failure));
                            }
                        } else {
                            mView.onModifySuccess(mContext.getString(R.string.modify_success));
                            // Notify others
                            notifyUserInfoChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onModifyFailure(mContext.getString(R.string.modify_failure));
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Upload the image
     *
     * @param bitmap The image
     * @return A Observable instance which could be subscribed
     */
    private Observable<ImageUploadResponse> uploadImage(Bitmap bitmap) {
        // This is the same temp path that onActivityResult decodes and updateInfo deletes; the
        // bitmap overwrites it as JPEG at quality 100. A failed write is only printed, and the
        // upload still proceeds with the file as it is.
        File file = AccountUtil.generateAvatarTempPath(mContext);
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(out);
            }
        }

        // 创建RequestBody，用以封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The image travels as a multipart part named "file" with the temp file's own name.
        MultipartBody.Part imageBody =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // A plain form field sent next to the image to label the upload.
        RequestBody accoutType = RequestBody.create(MultipartBody.FORM, "user header");
        // The request is built when uploadImage is called, which is inside the first flatMap on
        // the io scheduler.
        return mAccountApiHelper.uploadImage(accoutType, imageBody)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui());
    }

    /**
     * Update account info
     *
     * @param imageUploadResponse The upload response
     * @return A Observable instance which could be subscribed
     */
    private Observable<CommonResponse> updateInfo(final ImageUploadResponse imageUploadResponse) {
        // Needs a non-null, successful response with a result; otherwise no info upload happens.
        if (imageUploadResponse != null && imageUploadResponse.isSuccess() &&
                imageUploadResponse.result != null) {
            // Delete the temp file
            boolean deleteSuc = AccountUtil.generateAvatarTempPath(mContext).delete();
            LogUtil.d(TAG, "Del file is " + deleteSuc);
            // Reloaded from preferences, so the info sent carries the stored nickname, not a
            // pending dialog edit.
            mInfo = AccountPreferenceHelper.getAccountInfo();
            mInfo.headUrl = imageUploadResponse.result.imageUrl;
            return mAccountApiHelper.uploadInfo(mInfo)
                    .subscribeOn(mSchedulerProvider.io())
                    .map(new Func1<CommonResponse, CommonResponse>() {
                        @Override
                        public CommonResponse call(CommonResponse commonResponse) {
                            // Only the head URL is saved, and only on success, so a failed info
                            // upload leaves the old avatar URL in preferences.
                            if (commonResponse != null && commonResponse.isSuccess()) {
                                // update setting
                                AccountPreferenceHelper.setHeadUrl(imageUploadResponse.result.imageUrl);
                            }
                            return commonResponse;
                        }
                    })
                    .observeOn(mSchedulerProvider.ui());
        } else {
            // The cast gives a typed null; RxJava 1 emits it as a single item, which
            // doChangeAvatar reports as a failure.
            return Observable.just(CommonResponse.class.cast(null))
                    .observeOn(mSchedulerProvider.ui());
        }
    }

    /**
     * Check the permissions, would request them if not granted
     *
     * @return If have all the permissions
     */
    private boolean checkPermission() {
        // If either permission is missing, both are requested and false is returned; the answer
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // If does not have the permission, need to request
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * A helper instance which could help to show / hide clear button
     */
    private static class InputViewWatcher implements TextWatcher {
        private final View mClearView;

        private InputViewWatcher(View clearView) {
            mClearView = clearView;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit, so clearing the field with the clear button also hides the
            // button.
            mClearView.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * A input filter which filter emoji characters
     */
    private static class EmojiExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Any surrogate char (half of a character outside the BMP, as most emoji are) or
            // OTHER_SYMBOL char rejects the whole inserted chunk. For example, pasting "ab" plus
            // an emoji inserts nothing, while returning null keeps the source unchanged.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * A filter which could check the length of the input text
     */
    private static class LengthFilter implements InputFilter {
        private EditText mEditText;

        private LengthFilter(EditText editText) {
            mEditText = editText;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Measures the field's whole current text, not dest minus the replaced range. When the
            // field is empty the check is skipped and any source length is accepted.
            Editable editable = mEditText.getText();
            if (!TextUtils.isEmpty(editable)) {
                int med = calculateLength(editable.toString());
                int len = calculateLength(source.toString());
                // The limit is a weighted length of 20. For example, with 10 Latin chars present
                // (med 10) and 12 inserted (len 12), 22 exceeds 20, so half = (20-10)/2 = 5 and
                // only the first 5 chars are kept.
                if (len + med > 20) {
                    if (med >= 20) {
                        // A field already at weight 20 or more accepts no further insertion that
                        // pushes the total past 20.
                        return "";
                    } else {
                        int half = (20 - med) / 2;
                        // half is 0 when only one unit remains (med 19), so an oversized chunk is
                        // dropped entirely. A single Latin char (len 1) still fits because 19+1 is
                        // not over 20.
                        if (half > 0) {
                            return source.subSequence(0, half);
                        } else {
                            return "";
                        }
                    }
                }
            }
            return source;
        }

        /**
         * CJK-block chars count 2 and all others count 1, so "中a" gives 3. Counting is per UTF-16
         * char, so a surrogate pair counts 2.
         */
        private int calculateLength(String text) {
            char[] chars = text.toCharArray();
            int length = 0;

            for (int index = 0; index < chars.length; ++index) {
                if (this.isChinese(chars[index])) {
                    length += 2;
                } else {
                    ++length;
                }
            }

            return length;
        }

        private boolean isChinese(char c) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            // The wide blocks include general punctuation and halfwidth/fullwidth forms, so an em
            // dash or a fullwidth letter also counts 2.
            return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
        }
    }
}
