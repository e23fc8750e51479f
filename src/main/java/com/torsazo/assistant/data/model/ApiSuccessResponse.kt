/*
 * Holds a successful body and the link header split into a map from rel name to URL. nextPage is
 * read from the page query parameter of the "next" link, for paging.
 */
package com.torsazo.assistant.data.model

import java.util.regex.Pattern
import timber.log.Timber

data class ApiSuccessResponse<T>(private val body: T,
                                 val links: Map<String, String>) : ApiResponse<T>() {
    companion object {
        private val LINK_PATTERN = Pattern
                .compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"")
        private val PAGE_PATTERN = Pattern.compile("\\bpage=(\\d+)")

        /**
         * Extracts the links from a header.
         */
        private fun extractLinks(linksStr: String): Map<String, String> {
            val links = mutableMapOf<String, String>()
            val matcher = LINK_PATTERN.matcher(linksStr)

            // Each match is one <url>; rel="name" entry. For example, <.../items?page=2>;
            // rel="next" maps next to that URL. If a rel name repeats, the last URL wins.
            while (matcher.find()) {
                if (matcher.groupCount() == 2) {
                    val rel = matcher.group(2)
                    val link = matcher.group(1)
                    links[rel] = link
                }
            }
            return links
        }
    }

    /**
     * A null header gives an empty map, so nextPage is then null.
     */
    constructor(body: T, link: String?) :
            this(body, link?.let { linkStr -> extractLinks(linkStr) } ?: emptyMap())

    /**
     * Computed once on first read, without locking. It is null when there is no next link, no page
     * parameter, or a number too large for an Int.
     */
    val nextPage: Int? by lazy(LazyThreadSafetyMode.NONE) {
        val next = links["next"]
        var nextPage: Int? = null
        if (next != null) {
            val matcher = PAGE_PATTERN.matcher(next)
            if (matcher.find() && matcher.groupCount() == 1) {
                try {
                    nextPage = Integer.parseInt(matcher.group(1))
                } catch (ex: NumberFormatException) {
                    Timber.w("cannot parse next page from %s", next)
                }
            }
        }
        nextPage
    }
}
