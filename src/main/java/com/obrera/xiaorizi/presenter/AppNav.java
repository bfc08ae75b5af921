/*
 * Navigation helper that starts screens from one activity and adds the extras each screen reads.
 * Screens hosted by FragmentsActivity are picked by a name in the "UI" extra, and the search,
 * discover, user, tag and topic helpers all build that intent the same way. The result-returning
 * helpers deliver to this activity's onActivityResult under the request code given.
 */
package com.obrera.xiaorizi.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.ContactInfoActivity;
import com.obrera.xiaorizi.activity.EaseUiCharActivity;
import com.obrera.xiaorizi.activity.FragmentsActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.NearActivity;
import com.obrera.xiaorizi.activity.OrderActivity;
import com.obrera.xiaorizi.activity.OrderCreateActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.ui.SearchActivityUI;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's navigation: opens each screen from the given activity with the extras that screen
 * reads.
 */
public class AppNav {
    /**
     * Every start and finish goes through this one activity.
     */
    private final Activity mActivity;

    public AppNav(Activity activity) {
        mActivity = activity;
    }

    public void finish() {
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void toSelectCity(int requestCode) {
        startActivityForResult(new Intent(mActivity, SelectCityActivity.class), requestCode);
    }

    public void toArticle(Serializable item) {
        startActivity(new Intent(mActivity, ArticleActivity.class).putExtra("item", item));
    }

    /**
     * Builds the intent only; callers add extras and start it, e.g. toTagList adds tag_id and
     * tag_name.
     */
    private Intent fragments(String ui) {
        return new Intent(mActivity, FragmentsActivity.class).putExtra("UI", ui);
    }

    public void toSearch() {
        startActivity(fragments(SearchActivityUI.TAG));
    }

    public void toDiscover() {
        // Apart from search, the screen names are literal strings, so renaming a screen class
        // leaves them unchanged.
        startActivity(fragments("DiscoverActivityUI"));
    }

    public void toUserCenter() {
        startActivity(fragments("UserCenterActivityUI"));
    }

    public void toTagAll() {
        startActivity(fragments("TagsActivityUI"));
    }

    public void toTagList(String tagId, String tagName) {
        startActivity(fragments("TagListActivityUI").putExtra("tag_id", tagId).putExtra("tag_name", tagName));
    }

    public void toTagTopic(Serializable item) {
        startActivity(fragments("TopicsActivityUI").putExtra("item", item));
    }

    public void toLogin() {
        startActivity(new Intent(mActivity, LoginActivity.class));
    }

    public void toNearMap() {
        startActivity(new Intent(mActivity, NearActivity.class));
    }

    /** The order form for the event, as a space's buy opens it: type 0 and the event's tickets. */
    public void toCreateOrder(EventArticleBean item) {
        OrderEntity order = new OrderEntity();
        order.setTitle(item.getTitle());
        order.setTag(item.getTag());
        order.setType(0);
        order.setImgs(item.getImgs());
        // Tickets are copied into a new list, so later changes to the order's tickets don't touch
        // the event's list; a null ticket list throws here.
        order.setTickets(new ArrayList<TicketsBean>(item.getTickets()));
        // The whole order goes under "OrderEntity", so OrderEntity has to be Serializable or
        // Parcelable for putExtra to take it.
        startActivity(new Intent(mActivity, OrderCreateActivity.class).putExtra("OrderEntity", order));
    }

    public void toOrderDetails(Bundle bundle) {
        // The given extras are copied onto the intent as they are.
        startActivity(new Intent(mActivity, OrderActivity.class).putExtras(bundle));
    }

    public void toOrderContact(int requestCode, String name, String phone, String address) {
        // The current contact values are passed in so the form opens filled; the edited values
        // return under requestCode.
        startActivityForResult(new Intent(mActivity, ContactInfoActivity.class).putExtra("name", name)
                .putExtra("phone", phone).putExtra("address", address), requestCode);
    }

    /**
     * Chat with the given user; the event being talked about rides along as JSON.
     */
    public void toCharMessage(String userId, JSONObject event) {
        // An Intent can't carry a JSONObject, so the event goes as its JSON text; a null event
        // throws here.
        startActivity(new Intent(mActivity, EaseUiCharActivity.class).putExtra("userId", userId)
                .putExtra("event", event.toString()));
    }
}
