package com.bramerel.trade;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.TradeModule;
import com.bramerel.test.StandInTest;
import com.rae.swift.session.SessionManager;

import java.util.List;

/**
 * What the trade tests share: the signed-in user's socket is bound as the home screen binds it,
 * and the products as the ranking list gives them. The screens they open are opened with open(),
 * which closes them after each test.
 */
public abstract class TradeTestBase extends StandInTest {

    protected static TradeModule trade() {
        return server().module(TradeModule.class);
    }

    /** A signed-in user with a balance, whose quotation socket carries their trade results. */
    protected static AccountModule.User trader(double balance) {
        AccountModule.User user = signIn();
        user.balance = balance;
        TokenInfo token = SessionManager.getDefault().getUserToken();
        QuotationManager.getInstance().bindUserInfo(token.getAccessToken());
        return user;
    }

    /** The products of an area as the ranking list gives them to the app. */
    protected static List<RankingInfo> ranking(String area) {
        return ApiFactory.getInstance().getTradeApi().getRankingList(area).blockingFirst();
    }

    protected static RankingInfo ranking(int productId) {
        for (RankingInfo info : ranking("ALL")) {
            if (info.getProductId().equals(String.valueOf(productId))) {
                return info;
            }
        }
        throw new AssertionError("no product " + productId);
    }
}
