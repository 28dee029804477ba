/*
 * Base class for typed HTTP tasks. Each subclass fixes T and V in its extends clause, and V is
 * read back through reflection when parsing. buildBody wraps the request data in a KSBodyEntity
 * with app, device and a signed JSON content body. When the task finishes, onPostExecute turns the
 * HttpResponse into ApiUtil<V> and calls onSuccess only when the error code is 0. Every request
 * shares one cached thread pool, available from getExecutor.
 */
package com.telvovex.plugin.api.http;

import com.telvovex.plugin.api.ApiUtil;
import com.telvovex.plugin.api.callback.ResultCallback;
import com.telvovex.plugin.api.config.LoaderConfig;
import com.telvovex.plugin.api.http.response.HttpResponse;
import com.telvovex.plugin.core.RequestEntity;
import com.telvovex.plugin.entity.KSBaseEntity;
import com.telvovex.plugin.entity.KSBodyEntity;
import com.telvovex.plugin.entity.KSDeviceEntity;
import com.telvovex.plugin.entity.KSResponseResult;
import com.telvovex.plugin.util.Md5Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class HttpRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends BaseHttpTask {

  /**
   * A cached pool shared by all instances. It adds threads for concurrent requests and reuses idle
   * ones.
   */
  private static ExecutorService executor = Executors.newCachedThreadPool();
	private LoaderConfig params;
	private ResultCallback<V> callback;

	/**
	 * 构造启动器发送请求实例
	 *
	 * @param params 请求参数
	 * @param url 请求URL
	 */
	public HttpRequest(LoaderConfig params, String url) {
		this(params, url, false);
	}

	/**
	 * 构造启动器发送请求实例
	 *
	 * @param params 请求参数
	 * @param url 请求URL
	 * @param isGet 未使用
	 */
	private HttpRequest(LoaderConfig params, String url, boolean isGet) {
		super(params.getContext(), url, false);
		this.params = params;
	}

	/**
	 * 获取当前启动器请求执行器实例
	 * @return 当前启动器请求执行器实例
	 */
	public static ExecutorService getExecutor(){
		return executor;
	}

	/**
	 * 解析服务器请求响应实例
	 *
	 * @param response 服务器请求响应实例
	 * @return 请求结果
	 */
	@SuppressWarnings("unchecked")
	protected ApiUtil<V> parseResponse(HttpResponse response) {
		ApiUtil<V> result = new ApiUtil<>();
		// 解析服务器请求响应实例
		if (response.getCode() != 0) {
			// 请求失败，失败错误码设置为请求响应错误码
			result.setErrorCode(response.getCode());
		} else {
			// 请求成功，转换响应实例数据对象为响应结果实例
			KSResponseResult responseResult = response.parse(KSResponseResult.class);

			// A transport success whose body cannot be parsed is reported as error code 4.
			if (null == responseResult) {
				// 响应解析失败
				result.setErrorCode(4);

			} else {
				String contentBody = responseResult.getContentBody();
				// V is read from the runtime class's generic superclass, so the concrete class
				// must extend HttpRequest directly with concrete type arguments. For example, Foo
				// extends HttpRequest<A, B> gives [A, B], and the last one, B, is used. Otherwise
				// the cast to ParameterizedType throws.
				Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
				result.parseData(contentBody,
						(Class<V>) types[types.length - 1]);
				// The server's errNum becomes the final error code after the data is parsed.
				result.setErrorCode(responseResult.getErrNum());
			}
		}
		return result;
	}

	/**
	 * 构建一个启动器请求响应实例
	 *
	 * @param code 启动器请求错误码
	 * @param message 启动器请求错误消息
	 * @return 构建的启动器请求响应实例
	 */
	@Override
	protected HttpResponse buildResponse(int code, String message) {
		return new HttpResponse(code, message);
	}

	/**
	 * 构造请求并发送到服务器的数据实体
	 *
	 * @param request 请求参数实体信息
	 * @return 构造的数据实体
	 */
	@Override
	protected String buildBody(RequestEntity request) {
		KSDeviceEntity deviceEntity = params.getDeviceEntity();
		KSBodyEntity body = new KSBodyEntity();
		body.setSignMethod(1);
		body.setApp(params.getApp());
		body.setDevice(deviceEntity);
		body.setVersion("3.9");

		if (null != request && null != request.getData()) {
		  // 设置通信协议值Content和Body的实体内容
			final KSBaseEntity entity = (KSBaseEntity) request.getData();
      // The MD5 is taken over entity.toString() before the sign is set. Then the 16 characters at
      // indexes 8 to 23 are kept, so the digest string must have at least 24 characters or
      // substring throws.
      String userInfoSign = Md5Util.md5(entity.toString());
      	userInfoSign = userInfoSign.substring(8, 24);
      	entity.setSign(userInfoSign);
			// Serialized after the sign is set so the JSON includes it.
			String contentBody = ApiUtil.toJson(entity);
      body.setContentBody(contentBody);
		}
		return ApiUtil.toJson(body);
	}

	/**
	 * 设置请求结果通知实例
	 *
	 * @param callback 请求结果通知实例
	 */
    public final void setCallback(ResultCallback<V> callback) {
		this.callback = callback;
	}

	/**
	 * 请求结束调用，请求成功时调用请求结果回调
	 *
	 * @param result 请求结果
	 */
	@Override
	protected void onPostExecute(Object result) {
		ApiUtil<V> response = parseResponse((HttpResponse) result);
		// Any non-zero code produces no callback at all.
		if (response.getErrorCode() == 0) {
			callback.onSuccess();
		}
	}

}
