package com.solroro;

public final class R {

    private R() {}
}
