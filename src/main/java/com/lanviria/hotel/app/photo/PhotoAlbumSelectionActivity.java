/*
 * Album picker screen that shows the user's photos in a fragment, tracks a selection of at most
 * three, and labels the confirm button with the current count. The selection object lives in the
 * SessionManager singleton, so it outlives this activity; it is cleared on cancel and in
 * onDestroy. EventBus events from PhotoSelectionManager drive the button label. A broadcast
 * receiver, registered only while the activity is resumed, shows the over-limit warning.
 */
package com.lanviria.hotel.app.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.lanviria.hotel.app.SessionManager;
import com.lanviria.hotel.app.photo.event.AlbumListEvent;
import com.lanviria.hotel.app.photo.event.SingleAlbumEvent;
import com.lanviria.hotel.app.photo.fragment.UserPhotosFragment;
import com.lanviria.hotel.view.InnBaseActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

public class PhotoAlbumSelectionActivity extends InnBaseActivity {

    /**
     * ConfirmClickListener checks against this bound; the receiver's warning text also says 3, so
     * both must change together.
     */
    public final int MAX_SELECTION = 3;
    protected PhotoSelectionManager selection;
    private Button confirmButton;
    int selectedCount;
    PhotoAlbumSelectedReceiver albumReceiver = new PhotoAlbumSelectedReceiver(this);

    @Override
    protected final String getPageName() {
        return "PhotoAlbumSelection";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selection = SessionManager.getInstance(this).getPhotoSelection();
        // Registers both onEventMainThread methods; EventBus delivers them on the UI thread, where
        // changing confirmButton is allowed.
        EventBus.getDefault().register(this);
        // 设置title
        setContentView(R.layout.photoalbum_activity);
        setTitleText("相机胶卷");
        setTitleBarClickListener(null);
        setTitleBarAction("取消", new CancelClickListener(this));

        this.confirmButton = (Button)this.findViewById(R.id.bt_album_confirm);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));

        FragmentTransaction frgTran = this.getSupportFragmentManager().beginTransaction();
        frgTran.replace(R.id.frag_primary, new UserPhotosFragment());
        frgTran.commit();
    }

    public void onEventMainThread(SingleAlbumEvent event) {
        this.updateConfirmButton();
    }

    /**
     * Posted on clear, on deselect, and when getSelectedAlbums prunes invalid photos.
     */
    public void onEventMainThread(AlbumListEvent event) {
        this.updateConfirmButton();
    }

    private void updateConfirmButton() {
        this.selectedCount = this.selection.getSelectedCount();
        if (this.selectedCount > 0) {
            // For example, 2 selected gives the label 确定 (2); a count of zero falls back to the
            // album_confirm string.
            this.confirmButton.setText("确定 (" + this.selectedCount + ")");
        } else {
            this.confirmButton.setText(this.getResources().getString(R.string.album_confirm));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.lanviria.hotel.view.action.AlbumEvent");
        registerReceiver(this.albumReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again on the next resume; kept registered, it would warn once per resume.
        unregisterReceiver(this.albumReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here resets each selected photo's state and posts an AlbumListEvent while this
        // activity is still registered, because unregister comes after.
        this.selection.clear();
        this.unregisterReceiver(this.albumReceiver);
        EventBus.getDefault().unregister(this);
    }

    public static class PhotoAlbumSelectedReceiver extends BroadcastReceiver {
        final PhotoAlbumSelectionActivity activity;
        public PhotoAlbumSelectedReceiver(PhotoAlbumSelectionActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a warning toast about the three-photo limit each time the AlbumEvent action is
            // broadcast; the intent's contents are not read.
            ToastUtils.makeText(this.activity, "每次选取请不要超过3张", ToastUtils.STYLE_WARNING).show();
        }
    }
}
