/*
 * Sets the current city, opens the invest_list list kind through ListKindsTest and clicks the
 * project row; openAndClick returns the started intent. The project screen built from that intent
 * must show the title, return, description, refund rule and both tab labels.
 */
package com.obrera.xiaorizi;

import android.content.Intent;

import com.obrera.xiaorizi.activity.InvestmentActivity;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvestmentTest extends ServerTestBase {

    @Test
    public void aProjectFromTheListShowsItsDetailsInBothTabs() throws Exception {
        SharePrefrenUtil.setCurrentCity("{\"id\":101,\"name\":\"北京\",\"pinyin\":\"beijing\"}");
        Intent next = ListKindsTest.openAndClick(ListKindsTest.list("invest_list"), "胡同咖啡馆众筹");
        InvestmentActivity invest = Robolectric.buildActivity(InvestmentActivity.class, next).setup().get();
        assertTrue(waitFor(() -> texts(invest).containsAll(Arrays.asList("胡同咖啡馆众筹", "回报",
                "胡同咖啡馆众筹，每个周末都开放。", "活动前一天可退", "项目介绍", "投资回报"))));
    }
}
