/*
 * Holds an enabled flag and a map of HTTP header names to values, filled in through the nested
 * Builder because the constructor is private.
 */
package com.welnelia.localfile.fileexplorer.upload.k.c;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	private RequestConfig () {
		
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Starts as an empty HashMap, so adding an existing name replaces its value. setHeaders stores
	 * the caller's map itself and getHeaders returns that same map, so later changes on either
	 * side are shared.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	public void addHeader (String name, String value) {
		this.headers.put(name, value);
	}
	
	public Map<String, String> getHeaders () {
		return this.headers;
	}
	
	public void setHeaders (Map<String, String> headers) {
		this.headers = headers;
	}
	
	public static class Builder {
		
		private RequestConfig config;
		
		public Builder() {
			this.config = new RequestConfig();
		}
		
		/**
		 * 设置是否启用;
		 * @param enabled 是否启用;
		 * @return 当前构造器;
		 */
		public Builder setEnabled (boolean enabled) {
			this.config.setEnabled(enabled);
			
			return this;
		}
		
		/**
		 * 添加http头;
		 * @param name header名称
		 * @param value 与名称对应的值
		 * @return 当前构造器;
		 */
		public Builder addHeader (String name, String value) {
			this.config.addHeader(name, value);
			
			return this;
		}
		
		/**
		 * 构造请求配置;
		 * @return 请求配置;
		 */
		public RequestConfig build () {
			// Returns the builder's single instance rather than a copy, so further builder calls
			// after build still change the returned config.
			return this.config;
		}
	}
}
