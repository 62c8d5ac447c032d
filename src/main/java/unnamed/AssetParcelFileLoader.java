package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

/**
 * Opens a {@link ParcelFileDescriptor} for an asset path through an {@link AssetManager}.
 */
public class AssetParcelFileLoader extends AssetPathFetcher<ParcelFileDescriptor> {

  public AssetParcelFileLoader(AssetManager assetManager, String uri) {
    super(assetManager, uri);
  }

  @Override
  protected ParcelFileDescriptor loadResource(AssetManager assets, String assetPath) throws IOException {
    // openFd works only for assets stored uncompressed; a compressed asset makes it throw.
    return assets.openFd(assetPath).getParcelFileDescriptor();
  }

  @Override
  protected void close(ParcelFileDescriptor fd) throws IOException {
    // Closes the descriptor opened by loadResource.
    fd.close();
  }

  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
