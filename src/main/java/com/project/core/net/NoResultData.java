package com.project.core.net;

/**
 * An answer read only for its code and msg, whatever its data.
 */
public class NoResultData extends BaseResult<Object> {
}
