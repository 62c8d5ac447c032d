package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Opens a {@link ParcelFileDescriptor} for an asset path through an {@link AssetManager}.
 */
public class AssetParcelFileLoader extends AssetDataFetcher<ParcelFileDescriptor> {

  public AssetParcelFileLoader(AssetManager assetManager, String uri) {
    super(assetManager, uri);
  }

  @Override
  protected ParcelFileDescriptor openData(AssetManager assets, String assetPath) throws IOException {
    // openFd works only for assets stored uncompressed; a compressed asset makes it throw.
    return assets.openFd(assetPath).getParcelFileDescriptor();
  }

  @Override
  protected void closeData(ParcelFileDescriptor fd) throws IOException {
    // Closes the descriptor opened by openData.
    fd.close();
  }

  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
