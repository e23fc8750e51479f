package com.torsazo.stubs.backend;

final class SyncService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    SyncService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        return null;
    }
}
