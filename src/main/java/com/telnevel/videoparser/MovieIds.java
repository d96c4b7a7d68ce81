/*
 * Movie and sub-movie ids scraped from a page, used to fetch gcids.
 */
package com.telnevel.videoparser;

final class MovieIds
{
	public String	movieId;
	public String	subMovieId;
}
