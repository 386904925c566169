package com.quabevio.androidgpmusic.module;

/**
 * Placeholder entry for an ad row in LoadingAdapter's mixed list; rows are told apart by class
 * only, so it carries no data.
 */
public class AdObject {
}
