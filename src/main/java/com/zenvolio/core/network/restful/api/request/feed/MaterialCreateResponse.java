/*
 * A reply class adding no fields; only the inherited envelope is parsed.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class MaterialCreateResponse extends AbstractResponse {
}
