/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the base of search results, with its error
 * code. Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
