package com.torsazo.stubs.backend;

final class ContentService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    ContentService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        return null;
    }
}
