/*
 * Checks a code against the server: verifyBaby sends it as the code query parameter and yields a
 * VerifyBaby whose valid field carries the server's answer.
 */
package com.ice.simplelib.net;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 验证码校验
 */
public class BabyServiceLoader extends ObjectLoader {
    private BabyService babyService;

    /**
     * Single instance built on first getInstance through the holder class, holding a BabyService
     * implementation from RetrofitServiceManager.
     */
    private BabyServiceLoader() {
        babyService = RetrofitServiceManager.getInstance().create(BabyService.class);
    }

    public static BabyServiceLoader getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        public static BabyServiceLoader instance = new BabyServiceLoader();
    }


    public Observable<VerifyBaby> verifyBaby(String code) {
        return observe(babyService.verifyBaby(code));
    }

    public class VerifyBaby {
        public boolean valid;
    }


    public interface BabyService {
        @GET("/v2/code_verify")
        Observable<VerifyBaby> verifyBaby( @Query("code") String code);
    }
}
