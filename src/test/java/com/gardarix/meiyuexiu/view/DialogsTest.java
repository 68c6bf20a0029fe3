/*
 * Checks the rules of the shared dialogs, each shown on a SettingActivity: single and multiple
 * list choices, the time range picker, the one-button setting and the edit dialog's trimming. The
 * test device draws no frames, so row lays a dialog out by hand before its RecyclerView children
 * exist to click. Callbacks store their results in chosen, and the assertions read them from
 * there.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.SettingActivity;
import com.gardarix.meiyuexiu.bean.ItemBean;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.utils.city.view.TimeSelectorDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the shared pickers and input dialogs that screens rely on. */
public class DialogsTest extends AppTest {
    /**
     * Slot 0 holds single results (tag, time range, text), and slot 1 holds the multiple
     * selection.
     */
    private final Object[] chosen = new Object[2];

    /** Lays the dialog out (the test device draws no frames) and answers its list's row. */
    private static View row(Dialog dialog, int position) {
        // Measuring at an exact width of 1080 and a height of at most 1920, then laying out at the
        // measured height, makes the RecyclerView bind its rows; position is the index among
        // laid-out children.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    @Test
    public void pickersHandBackWhatWasChosen() {
        SettingActivity host = start(SettingActivity.class, null);
        CommonListDialog list = new CommonListDialog(host, Arrays.asList(new TagsBean("剪发", false, 1), new TagsBean("烫发", false, 2)),
                tag -> chosen[0] = tag);
        list.show();
        // Row 1 is the second tag, id 2; a single choice also closes the dialog.
        row(list, 1).performClick();
        assertEquals(2, ((TagsBean) chosen[0]).getId());
        assertFalse(list.isShowing());

        List<ItemBean> items = Arrays.asList(new ItemBean(null, "张伟", null, false, 3L), new ItemBean(null, "刘洋", null, false, 4L),
                new ItemBean(null, "周杰", null, false, 10L));
        CommonConfirmListDialog many = new CommonConfirmListDialog(host, items, selected -> chosen[1] = selected, false);
        many.show();
        // Rows 0 and 2 are chosen, and btn hands them back in list order, ids 3 and 10.
        row(many, 0).performClick();
        row(many, 2).performClick();
        many.findViewById(R.id.btn).performClick();
        List<?> selected = (List<?>) chosen[1];
        assertEquals(Arrays.asList(3L, 10L), Arrays.asList(((ItemBean) selected.get(0)).getId(), ((ItemBean) selected.get(1)).getId()));

        TimeSelectorDialog time = new TimeSelectorDialog(host);
        time.setOnAddressChangedListener(new TimeSelectorDialog.OnAddressChangedListener() {
            public void onConfirmed(String begin, String end) {
                chosen[0] = begin + "-" + end;
            }

            public void onCanceled() {
            }
        });
        time.show();
        // Confirming without scrolling gives the default range "09:00-21:00".
        time.findViewById(R.id.btn_confirm).performClick();
        assertEquals("09:00-21:00", chosen[0]);
    }

    @Test
    public void aCustomDialogTakesTheOneButtonSettingBeforeItIsShown() {
        CustomDialog dialog = new CustomDialog(start(SettingActivity.class, null));
        // setGoneLeftBtn is called before show and must still hide the left button.
        dialog.setGoneLeftBtn();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_common_dialog_double_left).getVisibility());
    }

    @Test
    public void anEmptyInputIsRefusedAndAFilledOneTrimmed() {
        SettingActivity host = start(SettingActivity.class, null);
        SimpleEditDialog edit = new SimpleEditDialog(host);
        edit.setCallBack(text -> chosen[0] = text);
        edit.show();
        ((TextView) edit.findViewById(R.id.editText)).setText("   ");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertTrue(edit.isShowing());
        assertNull(chosen[0]);
        ((TextView) edit.findViewById(R.id.editText)).setText(" 欧莱雅 ");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertEquals("欧莱雅", chosen[0]);
        assertFalse(edit.isShowing());
    }
}
