/*
 * Retrofit GET on a caller-chosen path with a query map, such as YConfig builds, emitting the
 * parsed ChannelPlaylistModule as an RxJava Observable.
 */
package com.quabevio.androidgpmusic.retrofit;

import com.quabevio.androidgpmusic.module.ChannelPlaylistModule;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface YService {

    @GET("{type}")
    Observable<ChannelPlaylistModule> listChannelPlaylist(@Path("type") String type, @QueryMap Map<String, String> options);
}
