/*
 * Declares the four Retrofit form posts the app sends to the job board: sign-in, sign-up, password
 * reset and job search. Each method returns a Call that yields an ApiResponse, and the caller runs
 * that Call itself, either at once or by enqueueing it with a callback.
 */
package elegant.Bulgaria.network;

import elegant.Bulgaria.models.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The job board's web API. Every request is a form post; a null argument is left out of the form.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> register(@Field("name") String name, @Field("email") String email,
                               @Field("password") String password, @Field("country") String country);

    @FormUrlEncoded
    @POST("forgot")
    Call<ApiResponse> forgotPassword(@Field("email") String email);

    /**
     * Every filter is sent as a string, including numeric ones such as salary and experience, so
     * callers format them before the call.
     */
    @FormUrlEncoded
    @POST("search")
    Call<ApiResponse> searchJobs(@Field("state") String state, @Field("keyword") String keyword,
                                 @Field("gender") String gender, @Field("city") String city,
                                 @Field("salary") String salary, @Field("jobType") String jobType,
                                 @Field("experience") String experience, @Field("careerLevel") String careerLevel,
                                 @Field("functionalArea") String functionalArea,
                                 @Field("searchType") String searchType);
}
