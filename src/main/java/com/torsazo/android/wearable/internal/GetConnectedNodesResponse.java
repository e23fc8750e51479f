/*
 * Moves a list of connected nodes across a parcel as an array of NodeHolder objects. Reading wraps
 * each holder in an anonymous Node that forwards the id, display name and nearby flag to that
 * holder. Writing copies those three values from each Node into a new holder, so any Node
 * implementation can be sent.
 */
package com.torsazo.android.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.internal.safeparcel.SafeParcelable;
import com.torsazo.android.wearable.Node;

import java.util.ArrayList;
import java.util.List;

public class GetConnectedNodesResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetConnectedNodesResponse> CREATOR = new Parcelable.Creator<GetConnectedNodesResponse>() {
        public GetConnectedNodesResponse[] newArray(int size) {
            return new GetConnectedNodesResponse[size];
        }

        public GetConnectedNodesResponse createFromParcel(Parcel parcel) {
            return new GetConnectedNodesResponse(parcel);
        }
    };
    private List<Node> nodes;

    public GetConnectedNodesResponse(Parcel parcel) {
        // The NodeHolder class loader lets the parcel rebuild the NodeHolder instances.
        Parcelable[] list = parcel.readParcelableArray(NodeHolder.class.getClassLoader());
        // Capacity matches the array, so three holders become three nodes in the same order.
        this.nodes = new ArrayList<>(list.length);
        for (int i = 0; i < list.length; i++) {
            final NodeHolder nodeHolder = (NodeHolder) list[i];
            this.nodes.add(new Node() {
                public String getId() {
                    return nodeHolder.getId();
                }

                public String getDisplayName() {
                    return nodeHolder.getDisplayName();
                }

                public boolean isNearby() {
                    return nodeHolder.isNearby();
                }
            });
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        int i;
        // The array length equals the list size, so an empty list writes an empty array.
        NodeHolder[] nodeHolders = new NodeHolder[this.nodes.size()];
        for (i = 0; i < this.nodes.size(); i++) {
            nodeHolders[i] = new NodeHolder(this.nodes.get(i).getId(), this.nodes.get(i).getDisplayName(), this.nodes.get(i).isNearby());
        }
        parcel.writeParcelableArray(nodeHolders, 0);
    }

    public int describeContents() {
        return 0;
    }
}
