package com.draverel.savefile.view.board.detail;

import android.widget.MediaController;
import android.widget.VideoView;

import com.draverel.savefile.R;

/**
 * Full screen player of one board video; the actions are those of FileDetailImageActivity.
 */
public class FileDetailVideoActivity extends FileDetailImageActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_detail_video;
    }

    @Override
    protected void showFile() {
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(mModel.getUriLink());
        videoView.start();
    }
}
