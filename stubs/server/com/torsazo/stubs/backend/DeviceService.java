package com.torsazo.stubs.backend;

final class DeviceService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    DeviceService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        return null;
    }
}
