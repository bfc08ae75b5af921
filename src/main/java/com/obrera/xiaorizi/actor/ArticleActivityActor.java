/*
 * Request actor whose response type is ArticleActivityResponse, with local DBFlow storage of
 * ArticleBean rows keyed by shop_id. Saving runs a SaveModelTransaction by calling onExecute
 * directly rather than queueing it. Lookup returns the first matching row, and delete removes
 * every row with that shop_id.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.ArticleActivityResponse;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.ArticleBean_Table;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class ArticleActivityActor extends CustomActor<ArticleActivityResponse> {


    public ArticleActivityActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

    public void saveShopInfo(ArticleBean shopInfo) {
        new SaveModelTransaction<>(ProcessModelInfo.withModels(shopInfo)).onExecute();
    }


    /**
     * Returns the first row whose shop_id matches, or null when the query finds none. If several
     * rows share the id, only the first one from queryList is returned.
     */
    public ArticleBean findShopInfo(int shop_id) {
        List<ArticleBean> bean = new Select().from(ArticleBean.class).where(ArticleBean_Table.shop_id.eq(shop_id)).queryList();
        if (bean.size() != 0) {
            return bean.get(0);
        }
        return null;
    }

    /**
     * Removes all rows with this shop_id. Nothing happens when none match.
     */
    public void deleteShopInfo(int shop_id) {
        SQLite.delete(ArticleBean.class)
                .where(ArticleBean_Table.shop_id.eq(shop_id))
                .query();
    }
}
