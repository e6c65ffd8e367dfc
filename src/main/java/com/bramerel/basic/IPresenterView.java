package com.bramerel.basic;

/**
 * Marker for the view side of a contract; a presenter is built with one.
 */
public interface IPresenterView {
}
