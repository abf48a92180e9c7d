package com.draverel.savefile.view.myitem.detail;

import com.draverel.savefile.R;

/**
 * Full screen player of one saved video; the actions are those of FileDetailImageActivity.
 */
public class FileDetailVideoActivity extends FileDetailImageActivity {

    /**
     * Only the layout differs; every action is inherited from the image screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_detail_video;
    }
}
