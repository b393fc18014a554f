/*
 * Retrofit endpoint that fetches a file from a full URL as a streamed, unbuffered response body.
 */
package com.project.core.function.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

}
