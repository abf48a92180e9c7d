/*
 * Serves the five pages of the send screen's view pager, mapping each position to one page
 * fragment. The fragments are created once in the constructor, and getItem hands back those same
 * instances rather than new ones. Every page gets the same FileSelectListener, so selections made
 * on any page reach one receiver. Page titles are always empty strings.
 */
package com.draverel.savefile.view.send;

import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.view.send.app.SendAppFragment;
import com.draverel.savefile.view.send.audio.SendAudioFragment;
import com.draverel.savefile.view.send.file.ShowFilesFragment;
import com.draverel.savefile.view.send.gallery.SendGalleryFragment;
import com.draverel.savefile.view.send.video.SendVideoFragment;

import java.io.File;

public class SendFilesPagerAdapter extends FragmentStatePagerAdapter {

    private SendAppFragment sendAppFragment;
    private ShowFilesFragment showFilesFragment;
    private SendVideoFragment sendVideoFragment;
    private SendAudioFragment sendAudioFragment;
    private SendGalleryFragment sendGalleryFragment;

    public SendFilesPagerAdapter(FragmentManager fm, FileSelectListener fileSelectListener) {
        super(fm);

        // Each page is built eagerly here, so every call to getItem for a position returns the
        // same fragment object for the life of this adapter.
        sendAppFragment = new SendAppFragment();
        showFilesFragment = new ShowFilesFragment();
        sendVideoFragment = new SendVideoFragment();
        sendAudioFragment = new SendAudioFragment();
        sendGalleryFragment = new SendGalleryFragment();

        // The listener must be in place before a page reports its first selection, because the app
        // page calls it without a null check.
        sendGalleryFragment.setFileSelectListener(fileSelectListener);
        sendAudioFragment.setFileSelectListener(fileSelectListener);
        sendAppFragment.setFileSelectListener(fileSelectListener);
        sendVideoFragment.setFileSelectListener(fileSelectListener);
        showFilesFragment.setFileSelectListener(fileSelectListener);



    }


    @Override
    public Fragment getItem(int i) {
        // The order of pages is files, apps, video, audio, gallery. Any position outside 0 to 4
        // falls back to the app page.
        switch (i){
            case 0:
                return showFilesFragment;
            case 1:
                return sendAppFragment;
            case 2:
                return sendVideoFragment;
            case 3:
                return sendAudioFragment;
            case 4:
                return sendGalleryFragment;
            default:
                return sendAppFragment;
        }


    }

    @Override
    public int getCount() {
        // Must match the number of positions that getItem maps, which are 0 through 4.
        return 5;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, so any tab strip shows no text.
        return "";
    }

    /**
     * Each callback passes the item and true when it was selected, or false when it was
     * deselected.
     */
    public interface FileSelectListener {
        void OnAppSelected(ApplicationInfo app, boolean isSelected);
        void OnVideoSelected(File file, boolean isSelected);
        void OnAudioSelected(File file, boolean isSelected);
        void OnFileSelected(FileItem file, boolean isSelected);
        void OnImageSelected(File file, boolean isSelected);
    }
}
