package com.torsazo.stubs.backend;

final class LinkedService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    LinkedService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        return null;
    }
}
