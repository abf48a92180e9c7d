package com.draverel.savefile.view.board.detail;

import com.draverel.savefile.R;

/**
 * Full screen player of one board video; the actions are those of FileDetailImageActivity.
 */
public class FileDetailVideoActivity extends FileDetailImageActivity {

    /**
     * Only the layout differs. Its VideoView makes the base screen play the file instead of
     * showing an image.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_detail_video;
    }
}
