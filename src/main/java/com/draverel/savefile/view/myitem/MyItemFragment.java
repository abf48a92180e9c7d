/*
 * Shows the user's saved items in a two-column grid and lets them add, remove and share items.
 * Items are loaded from the Realm controller when the view is built, and loaded again when a
 * request-code-163 result comes back with RESULT_OK. Files, media and clipboard text picked in the
 * add-item sheet are typed and saved through that controller, and its OnRealmSaved and
 * OnRealmDeleted callbacks update the adapter. The add and send buttons both ask for storage
 * permission first, and the mIsOpenGetItem flag set before each request tells the permission
 * callbacks which sheet to open. A receiver adds or removes items when in-app screenshot
 * broadcasts arrive, and every empty-state update also starts a remote config fetch.
 */
package com.draverel.savefile.view.myitem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmController;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.base.BaseFragment;
import com.draverel.savefile.view.board.CreateBoardActivity;
import com.draverel.savefile.view.bottomsheet.BottomSheetAddNewItem;
import com.draverel.savefile.view.bottomsheet.BottomSheetSendFiles;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as listener for the Realm controller, the permission check, both bottom sheets
 * and the adapter, so all their callbacks reach this one instance and share its fields.
 */
public class MyItemFragment extends BaseFragment implements RealmController.RealmListener<FileSelectedModel>, BaseActivity.PermissionListener, BottomSheetAddNewItem.Listener, BottomSheetSendFiles.Listener, FileSelectedAdapter.ItemListener {
    /**
     * Remote config keys; displayShowMainBack reads both after a successful fetch.
     */
    public String FireBaseConfigCheckNative = "CheckNative";
    public String FireBaseConfigShowNativeAds = "ShowNativeAds";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lnEmpty)
    RelativeLayout lnEmpty;
    @BindView(R.id.btnSelectToShare)
    AppCompatTextView btnSelectToShare;
    @BindView(R.id.container)
    NestedScrollView container;
    @BindView(R.id.btnAdd)
    FloatingActionButton btnAdd;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    View view;
    private BottomSheetAddNewItem bottomSheetAddNewItem;
    private BottomSheetSendFiles bottomSheetSendFiles;
    private RealmFileSelectedController mRealmFileSelectedController;
    private FileSelectedAdapter mAdapter;
    /**
     * True when the pending permission request came from the add button and false when it came
     * from the send button; OnAcceptedAllPermission and OnCancelPermission branch on it.
     */
    private boolean mIsOpenGetItem;
    private BroadcastReceiver broadcastReceiver;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;

    /**
     * Returns null until the add sheet has been opened once, because it is created lazily.
     */
    public BottomSheetAddNewItem getBottomSheetAddNewItem() {
        return bottomSheetAddNewItem;
    }

    public BottomSheetSendFiles getBottomSheetSendFiles() {
        return bottomSheetSendFiles;
    }

    /**
     * Assigned only inside inflateAd.
     */
    private NativeAdLayout nativeAdLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because inflateAd later looks up the ad container inside this view.
        view = inflater.inflate(R.layout.fragment_my_item, container, false);
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        ButterKnife.bind(this, view);
        // A fresh controller is made on each view creation, and it must exist before
        // setRecyclerView reads the stored list from it; registering this fragment routes save,
        // delete and failure results to the callbacks below.
        mRealmFileSelectedController = new RealmFileSelectedController();
        mRealmFileSelectedController.setRealmListener(this);
        // Must follow ButterKnife.bind, since it uses recyclerView and the empty-state views.
        setRecyclerView();
        listenFromScreenShot();
        return view;
    }

    /**
     * Registers a receiver that is not exported, so only broadcasts from inside the app reach it.
     * It is registered once, kept while the view is recreated, and unregistered in onDestroy.
     */
    private void listenFromScreenShot() {
        if (broadcastReceiver != null) return;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before the adapter exists, or after mIsDestroyed is set,
                // are dropped.
                if (mAdapter != null && !mIsDestroyed) {
                    FileSelectedModel model = intent.getParcelableExtra("put_object");
                    // When put_boolean is true the model is removed; otherwise it is added only if
                    // it is non-null, and the empty placeholder is hidden.
                    if (intent.getBooleanExtra("put_boolean", false)) {
                        mAdapter.removeItem(model);
                    } else if (model != null) {
                        mAdapter.addData(model);
                        showEmpty(false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REQUEST_ADDED_FROM_SCREENSHOT");
        ContextCompat.registerReceiver(mBaseActivity, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void setRecyclerView() {
        try {
            mAdapter = new FileSelectedAdapter(mBaseActivity, this);
            // Nested scrolling is off so the outer NestedScrollView does the scrolling, which is
            // what OnRealmSaved scrolls to the end.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(mAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            // Also called after a RESULT_OK activity result; because a new adapter is built each
            // time, the grid is rebuilt from the stored list instead of appended to.
            List<FileSelectedModel> list = mRealmFileSelectedController.getFileSelectedModels();
            if (list != null && list.size() > 0) {
                mAdapter.addData(list);
                showEmpty(false);
            } else {
                showEmpty(true);
            }
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.btnAdd, R.id.btnCreateNewBoard, R.id.btnSelectToShare, R.id.btnSendFile})
    void onViewClicked(View view) {
        if (!canClick()) {
            return;
        }
        // btnAdd and btnSendFile go through the permission check first; the other two buttons open
        // their screens directly.
        switch (view.getId()) {
            case R.id.btnAdd: {
                preOpenGetItem();
                break;
            }
            case R.id.btnCreateNewBoard: {
                openCreateNewBoard();
                break;
            }
            case R.id.btnSelectToShare: {
                openSendFile();
                break;
            }
            case R.id.btnSendFile: {
                preOpenSendFile();
                break;
            }
        }
    }

    private void openSendFile() {
        Intent intent = new Intent(mBaseActivity, SendFileActivity.class);
        // Started from the fragment with code 163, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 163);
    }

    private void openCreateNewBoard() {
        if (getActivity() == null) return;
        Intent intent = new Intent(mBaseActivity, CreateBoardActivity.class);
        // Started through the host activity, so its 163 result goes to the activity's
        // onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 163);
    }

    private void openAddNewItemBottomSheet() {
        // Created once and reused on later opens; the listener is set only when the sheet is
        // created.
        if (bottomSheetAddNewItem == null) {
            bottomSheetAddNewItem = BottomSheetAddNewItem.newInstance();
            bottomSheetAddNewItem.setListener(this);
        }
        bottomSheetAddNewItem.show(getChildFragmentManager(), "BottomSheetAddNewItem");
    }

    private void openSendFileDialog() {
        if (bottomSheetSendFiles == null) {
            bottomSheetSendFiles = BottomSheetSendFiles.newInstance();
            bottomSheetSendFiles.setListener(this);
        }
        bottomSheetSendFiles.show(getChildFragmentManager(), "BottomSheetSendFile");
    }

    private void preOpenGetItem() {
        mIsOpenGetItem = true;
        // The result arrives in OnAcceptedAllPermission, OnCancelPermission or
        // OnNeverRequestPermission, which read the flag set just above.
        checkUserPermission(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void preOpenSendFile() {
        mIsOpenGetItem = false;
        checkUserPermission(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void showEmpty(boolean isEmpty) {
        // The add button is shown again on every call, whether or not the list is empty.
        if (!btnAdd.isShown()) {
            btnAdd.show();
        }
        // Empty shows the placeholder and hides the share button, non-empty does the reverse, and
        // both start the remote config fetch.
        if (isEmpty) {
            lnEmpty.setVisibility(View.VISIBLE);
            btnSelectToShare.setVisibility(View.GONE);
            setUpFireBaseConfigMainBack();
        } else {
            setUpFireBaseConfigMainBack();
            lnEmpty.setVisibility(View.GONE);
            btnSelectToShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnAcceptedAllPermission() {
        if (mIsOpenGetItem) {
            openAddNewItemBottomSheet();
        } else {
            // The send path also needs a network connection; when offline the user gets a toast
            // and no sheet opens.
            if (AppStatus.getInstance(mBaseActivity).isOnline()) {
                openSendFileDialog();
            } else
                Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnCancelPermission() {
        // Confirming the dialog repeats the same request, chosen by mIsOpenGetItem, so the user is
        // asked again.
        MyAlertDialog.sShare.dialog(getContext(), "We need to access gallery to use this feature, please turn it on and try again !", dialog -> {
            if (mIsOpenGetItem) {
                preOpenGetItem();
            } else {
                preOpenSendFile();
            }
            dialog.dismiss();
        }).show();
    }

    @Override
    public void OnNeverRequestPermission() {
        // Confirming sends the user to the device settings screen instead of asking again.
        MyAlertDialog.sShare.dialog(getContext(), "We need to access gallery to use this feature, please open setting's device to turn it on", dialog -> {
            Function.openDeviceSetting(dialog.getContext());
            dialog.dismiss();
        }).show();
    }

    @Override
    public void OnTextSelected(String content) {
        FileSelectedModel model = new FileSelectedModel();
        // The text is written to a file by TextFileUtils and the file's location is stored as the
        // uri; the type stays clipboard because this path skips updateFileRealm.
        model.setType("clipboard");
        model.setUri(TextFileUtils.createFile(content));
        // The adapter is not changed here; OnRealmSaved adds the item.
        mRealmFileSelectedController.save(model, true);
        showEmpty(false);
        showToast("Added");
    }

    @Override
    public void OnFileSelected(Uri uri) {
        // The one-argument forms pass a null video uri, which picks the single-uri model
        // constructor.
        OnFileSelected(uri, null);
    }

    @Override
    public void OnMediaSelected(List<Uri> uris) {
        OnMediaSelected(uris, null);
    }

    private void updateFileRealm(FileSelectedModel model) {
        // Image is tested first, then video, and anything else is stored as a plain file.
        if (FileController.isImageFile(Uri.parse(model.getUri()))) {
            model.setType("image");
        } else if (FileController.isVideoFile(Uri.parse(model.getUri()))) {
            model.setType("video");
        } else {
            model.setType("file");
        }
        mRealmFileSelectedController.save(model, true);
    }

    @Override
    public void OnFileSelected(Uri uri, Uri videoUri) {
        // A non-null videoUri selects the two-string constructor, with uri as the first argument.
        FileSelectedModel model = videoUri != null ? new FileSelectedModel(uri.toString(), videoUri.toString()) : new FileSelectedModel(uri.toString());
        updateFileRealm(model);
        showEmpty(false);
    }

    @Override
    public void OnMediaSelected(List<Uri> uris, List<Uri> videoUris) {
        // When videoUris is given it is indexed in step with uris, so it must be at least as long;
        // each pair is saved on its own, and showEmpty runs once after the loop.
        for (int i = 0; i < uris.size(); i++) {
            FileSelectedModel model = videoUris != null ? new FileSelectedModel(uris.get(i).toString(), videoUris.get(i).toString()) : new FileSelectedModel(uris.get(i).toString());
            updateFileRealm(model);
        }
        showEmpty(false);
    }

    @Override
    public void OnRealmSaved(FileSelectedModel data) {
        mAdapter.addData(data);
        // Scrolls the outer container to its end after each saved item.
        container.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void OnRealmDeleted(FileSelectedModel data) {
        mAdapter.removeItem(data);
        // The add button is shown again once 8 or fewer items remain, for example after deleting
        // the ninth of nine.
        if (mAdapter.getItemCount() <= 8 && !btnAdd.isShown()) {
            btnAdd.show();
        }
    }

    @Override
    public void OnFailed(String message) {
        showToast(message);
    }

    @Override
    public void OnRemoveAllItem() {
        showEmpty(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Two independent checks on the shared code 163: RESULT_NOTHING_SAVED offers to open the
        // add sheet, and RESULT_OK reloads the whole grid.
        if (requestCode == 163) {
            if (resultCode == SendFileActivity.RESULT_NOTHING_SAVED) {
                MyAlertDialog.sShare.dialog(getContext(), "You have not added files to share yet. Do you want to add a new file ?", dialog -> {
                    dialog.dismiss();
                    openAddNewItemBottomSheet();
                }).show();
            }
            if (resultCode == Activity.RESULT_OK) {
                setRecyclerView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseActivity.unregisterReceiver(broadcastReceiver);
    }

    public void setUpFireBaseConfigMainBack() {
        // Each call sets up the shared instance again, loads defaults from remote_config_defaults
        // and fetches with a 120-second cache expiry; values are activated and read only on
        // success.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetch(120).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.d("TAG", "Fetch Succeeded");
                mFirebaseRemoteConfig.activateFetched();
                displayShowMainBack();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("TAG", "Fetch failed");
            }
        });
    }

    private void displayShowMainBack() {
        String showCheck = mFirebaseRemoteConfig.getString(FireBaseConfigCheckNative);
        mFirebaseRemoteConfig.getString(FireBaseConfigShowNativeAds);
        showCheck.equals("false");
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Removes any earlier view registration from the ad before a new layout is built inside
        // native_banner_ad_container in the fragment's view.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MyItemFragment.this.getActivity());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MyItemFragment.this.getActivity(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon view is passed
        // separately for the ad's image.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }
}
