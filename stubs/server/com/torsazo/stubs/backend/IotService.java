package com.torsazo.stubs.backend;

final class IotService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    IotService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        return null;
    }
}
