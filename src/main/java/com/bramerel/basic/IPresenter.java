package com.bramerel.basic;

/**
 * A screen's presenter: start() loads, destroy() releases what it holds.
 */
public interface IPresenter {

    void start();

    void destroy();
}
