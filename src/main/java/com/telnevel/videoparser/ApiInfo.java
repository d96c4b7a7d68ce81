package com.telnevel.videoparser;

final class ApiInfo {
	public String rid;
	public String ft;
	
}
